// Stand-in for the host IDE (not the real host): parenthesised expression symbol.
package oracle.javatools.parser.java.v2.internal.symbol.expr;

public class WrapperExpr extends Expr {
  public Expr getExpression() {
    return null;
  }
}
