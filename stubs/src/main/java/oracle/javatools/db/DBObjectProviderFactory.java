// Stand-in for the host IDE (not the real host): lookup of database object providers.
package oracle.javatools.db;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import oracle.jdeveloper.offlinedb.OfflineDBObjectProvider;

public class DBObjectProviderFactory {
  private static final Map<String, DBObjectProvider> providers = new HashMap<>();

  /** The one provider of the database the identifier names: the URL of an offline database's folder. */
  public static synchronized DBObjectProvider findOrCreateProvider(Object identifier) throws DBException {
    DBObjectProvider provider = providers.get(String.valueOf(identifier));
    if (provider == null) {
      if (!(identifier instanceof URL) || !isDirectory((URL) identifier)) {
        throw new DBException("no database at " + identifier);
      }
      provider = new OfflineDBObjectProvider((URL) identifier);
      providers.put(identifier.toString(), provider);
    }
    return provider;
  }

  private static boolean isDirectory(URL url) {
    try {
      return new File(url.toURI()).isDirectory();
    } catch (URISyntaxException | IllegalArgumentException e) {
      return false;
    }
  }
}
