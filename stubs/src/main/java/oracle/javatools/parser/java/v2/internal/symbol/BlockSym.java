// Stand-in for the host IDE (not the real host): code block symbol.
package oracle.javatools.parser.java.v2.internal.symbol;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceElement;

public class BlockSym extends TreeSym implements SourceBlock {
  @Override
  public List<SourceElement> getCodeElements() {
    return new ArrayList<>();
  }
}
