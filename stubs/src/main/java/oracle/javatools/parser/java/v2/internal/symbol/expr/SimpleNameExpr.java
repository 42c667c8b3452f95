// Stand-in for the host IDE (not the real host): simple name expression symbol.
package oracle.javatools.parser.java.v2.internal.symbol.expr;

/** A simple name used as an expression; its child is the name. */
public class SimpleNameExpr extends Expr {
}
