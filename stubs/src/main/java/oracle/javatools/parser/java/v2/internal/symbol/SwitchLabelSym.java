// Stand-in for the host IDE (not the real host): case/default label symbol of a switch.
package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;

/** A case label (its expression the only child) or a default label (no child). */
public class SwitchLabelSym extends TreeSym {
  public Expr getExpression() {
    return getChildren().isEmpty() ? null : (Expr) getChildren().get(0);
  }
}
