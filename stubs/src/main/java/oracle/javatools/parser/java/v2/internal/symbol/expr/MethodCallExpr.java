// Stand-in for the host IDE (not the real host): method call expression symbol.
package oracle.javatools.parser.java.v2.internal.symbol.expr;

public class MethodCallExpr extends Expr {
}
