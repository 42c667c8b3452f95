// Stand-in for the host IDE (not the real host): row set type that accessor methods return.
package oracle.jbo;

public interface RowSet {
}
