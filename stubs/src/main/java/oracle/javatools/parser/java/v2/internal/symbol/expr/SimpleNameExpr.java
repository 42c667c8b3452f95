// Stand-in for the host IDE (not the real host): simple name expression symbol.
package oracle.javatools.parser.java.v2.internal.symbol.expr;

public class SimpleNameExpr extends Expr {
}
