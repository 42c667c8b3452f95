// Stand-in for the host IDE (not the real host): lookup of database object providers.
package oracle.javatools.db;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.offlinedb.OfflineDBObjectProvider;

public class DBObjectProviderFactory {
  private static final Map<String, DBObjectProvider> providers = new HashMap<>();

  /** The one provider of the database the identifier names: the URL of an offline database's folder. */
  public static synchronized DBObjectProvider findOrCreateProvider(Object identifier) throws DBException {
    DBObjectProvider provider = providers.get(String.valueOf(identifier));
    if (provider == null) {
      File dir = identifier instanceof URL ? URLFileSystem.toFile((URL) identifier) : null;
      if (dir == null || !dir.isDirectory()) {
        throw new DBException("no database at " + identifier);
      }
      provider = new OfflineDBObjectProvider((URL) identifier);
      providers.put(identifier.toString(), provider);
    }
    return provider;
  }
}
