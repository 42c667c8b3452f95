// Stand-in for the host IDE (not the real host): enum constant declaration symbol.
package oracle.javatools.parser.java.v2.internal.symbol;

public class EnumConstantSym extends FieldSym {
  public ClassSym getAnonymousClass() {
    return null;
  }
}
