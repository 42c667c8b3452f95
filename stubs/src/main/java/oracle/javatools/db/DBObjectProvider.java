// Stand-in for the host IDE (not the real host): provider of database objects.
package oracle.javatools.db;

public interface DBObjectProvider {
  Schema getDefaultSchema() throws DBException;
}
