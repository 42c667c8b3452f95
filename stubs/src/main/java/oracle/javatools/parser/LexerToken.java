// Stand-in for the host IDE (not the real host): token filled by a lexer.
package oracle.javatools.parser;

/** The kind of a token (0 at the end of the input) and its span in the text. */
public class LexerToken {
  private int token;
  private int startOffset;
  private int endOffset;

  public void set(int token, int startOffset, int endOffset) {
    this.token = token;
    this.startOffset = startOffset;
    this.endOffset = endOffset;
  }

  public int getToken() {
    return token;
  }

  public int getStartOffset() {
    return startOffset;
  }

  public int getEndOffset() {
    return endOffset;
  }
}
