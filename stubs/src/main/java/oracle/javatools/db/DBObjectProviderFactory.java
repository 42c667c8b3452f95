// Stand-in for the host IDE (not the real host): lookup of database object providers.
package oracle.javatools.db;

public class DBObjectProviderFactory {
  public static DBObjectProvider findOrCreateProvider(Object identifier) throws DBException {
    return null;
  }
}
