// Stand-in for the host IDE (not the real host): base of expression symbols.
package oracle.javatools.parser.java.v2.internal.symbol.expr;

import com.github.javaparser.ast.nodeTypes.NodeWithSimpleName;

import oracle.javatools.parser.java.v2.internal.symbol.TreeSym;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;

/** An expression; also the symbol of the expressions that have no kind of their own. */
public class Expr extends TreeSym implements SourceExpression {
  /** Renames what a named expression names. */
  public void setName(String name) {
    ((NodeWithSimpleName<?>) node()).setName(name);
  }
}
