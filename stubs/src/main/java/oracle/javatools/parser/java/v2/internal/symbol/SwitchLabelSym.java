// Stand-in for the host IDE (not the real host): case/default label symbol of a switch.
package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;

public class SwitchLabelSym extends TreeSym {
  public Expr getExpression() {
    return null;
  }
}
