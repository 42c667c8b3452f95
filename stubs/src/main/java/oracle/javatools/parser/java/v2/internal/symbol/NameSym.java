// Stand-in for the host IDE (not the real host): name symbol in the Java parse tree.
package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.model.SourceName;

public class NameSym extends Sym implements SourceName {
  public String getName() {
    return null;
  }
}
