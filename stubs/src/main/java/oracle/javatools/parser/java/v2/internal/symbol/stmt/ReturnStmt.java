// Stand-in for the host IDE (not the real host): return statement symbol.
package oracle.javatools.parser.java.v2.internal.symbol.stmt;

public class ReturnStmt extends Stmt {
}
