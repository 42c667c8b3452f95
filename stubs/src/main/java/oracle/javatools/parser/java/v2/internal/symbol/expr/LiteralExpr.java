// Stand-in for the host IDE (not the real host): literal expression symbol.
package oracle.javatools.parser.java.v2.internal.symbol.expr;

/** A literal; its text is the literal as written (a string literal with its quotes). */
public class LiteralExpr extends Expr {
}
