// Stand-in for the host IDE (not the real host): token filled by a lexer.
package oracle.javatools.parser;

public class LexerToken {
  public int getToken() {
    return 0;
  }

  public int getStartOffset() {
    return 0;
  }

  public int getEndOffset() {
    return 0;
  }
}
