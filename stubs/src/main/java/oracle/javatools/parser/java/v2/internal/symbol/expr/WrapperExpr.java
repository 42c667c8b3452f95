// Stand-in for the host IDE (not the real host): parenthesised expression symbol.
package oracle.javatools.parser.java.v2.internal.symbol.expr;

/** A parenthesised expression (also a switch's selector); its child is the inner expression. */
public class WrapperExpr extends Expr {
  public Expr getExpression() {
    return getChildren().isEmpty() ? null : (Expr) getChildren().get(0);
  }
}
