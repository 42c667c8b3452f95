// Stand-in for the host IDE (not the real host): field declaration symbol.
package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.SourceElement;

public class FieldSym extends TreeSym implements JavaField {
  @Override
  public String getName() {
    return null;
  }

  @Override
  public SourceElement getSourceElement() {
    return this;
  }
}
