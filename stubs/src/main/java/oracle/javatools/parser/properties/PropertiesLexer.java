// Stand-in for the host IDE (not the real host): lexer for .properties text.
package oracle.javatools.parser.properties;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.LexerToken;

public class PropertiesLexer {
  private TextBuffer textBuffer;

  public void setTextBuffer(TextBuffer textBuffer) {
    this.textBuffer = textBuffer;
  }

  public LexerToken createLexerToken() {
    return new LexerToken();
  }

  public void lex(LexerToken token) {
  }
}
