// Stand-in for the host IDE (not the real host): an offline database definition of a project.
package oracle.jdeveloper.offlinedb;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBObjectProviderFactory;
import oracle.javatools.db.Schema;

/**
 * The folder offlinedb/NAME beside the project's .jpx: database.offlinedb names its default
 * schema (defaultSchema=...); each TABLE.table file is a table of that schema, one column name a line.
 */
public class OfflineDBObjectProvider implements DBObjectProvider {
  private final File dir;

  public OfflineDBObjectProvider(URL url) {
    this.dir = URLFileSystem.toFile(url);
    if (dir == null) {
      throw new IllegalArgumentException(String.valueOf(url));
    }
  }

  /** The project's offline database of that name, or null. */
  public static OfflineDBObjectProvider findProviderByName(Project project, String name) {
    try {
      File dir = new File(URLFileSystem.toFile(project.getSourceRoot()), "offlinedb/" + name);
      return dir.isDirectory() ? (OfflineDBObjectProvider) DBObjectProviderFactory.findOrCreateProvider(URLFileSystem.toURL(dir)) : null;
    } catch (DBException e) {
      return null;
    }
  }

  public URL getURL() {
    return URLFileSystem.toURL(dir);
  }

  public Schema getDefaultSchema() throws DBException {
    Properties properties = new Properties();
    try (Reader in = new FileReader(new File(dir, "database.offlinedb"))) {
      properties.load(in);
    } catch (IOException e) {
      throw new DBException("cannot read the database file of " + dir + ": " + e.getMessage());
    }
    String name = properties.getProperty("defaultSchema");
    if (name == null) {
      throw new DBException("no defaultSchema in the database file of " + dir);
    }
    return () -> name;
  }

  /** The column names of a table of the default schema, in file order; null when there is no such table. */
  public List<String> getColumns(String table) throws DBException {
    File file = new File(dir, table + ".table");
    if (!file.isFile()) {
      return null;
    }
    try {
      return Files.readAllLines(file.toPath()).stream().map(String::trim).filter(s -> !s.isEmpty()).toList();
    } catch (IOException e) {
      throw new DBException("cannot read " + file + ": " + e.getMessage());
    }
  }
}
