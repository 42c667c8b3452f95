// Stand-in for the host IDE (not the real host): base of expression symbols.
package oracle.javatools.parser.java.v2.internal.symbol.expr;

import oracle.javatools.parser.java.v2.internal.symbol.TreeSym;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;

public abstract class Expr extends TreeSym implements SourceExpression {
  public void setName(String name) {
  }
}
