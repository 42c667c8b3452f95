// Stand-in for the host IDE (not the real host): database schema.
package oracle.javatools.db;

public interface Schema {
  String getName();
}
