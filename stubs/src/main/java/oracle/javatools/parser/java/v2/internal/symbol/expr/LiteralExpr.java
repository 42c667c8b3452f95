// Stand-in for the host IDE (not the real host): literal expression symbol.
package oracle.javatools.parser.java.v2.internal.symbol.expr;

public class LiteralExpr extends Expr {
}
