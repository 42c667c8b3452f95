// Stand-in for the host IDE (not the real host): method parameter symbol.
package oracle.javatools.parser.java.v2.internal.symbol;

import com.github.javaparser.ast.body.Parameter;

/** A method parameter. Children: its type, then its name. */
public class FormalParameterSym extends TreeSym {
  public String getName() {
    return ((Parameter) node).getNameAsString();
  }

  /** The type as written. */
  public String getTypeName() {
    return getChildren().get(0).getText();
  }
}
