// Stand-in for the host IDE (not the real host): checked database exception.
package oracle.javatools.db;

public class DBException extends Exception {
  public DBException(String message) {
    super(message);
  }
}
