// Stand-in for the host IDE (not the real host): list (array initializer) expression symbol.
package oracle.javatools.parser.java.v2.internal.symbol.expr;

/** An array initializer (its values the children) or the argument list of a call. */
public class ListExpr extends Expr {
}
