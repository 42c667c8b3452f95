// Stand-in for the host IDE (not the real host): switch statement symbol.
package oracle.javatools.parser.java.v2.internal.symbol.stmt;

public class SwitchStmt extends Stmt {
}
