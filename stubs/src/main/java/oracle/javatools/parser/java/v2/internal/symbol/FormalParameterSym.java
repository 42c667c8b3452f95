// Stand-in for the host IDE (not the real host): method parameter symbol.
package oracle.javatools.parser.java.v2.internal.symbol;

public class FormalParameterSym extends TreeSym {
  public String getName() {
    return null;
  }

  public String getTypeName() {
    return null;
  }
}
