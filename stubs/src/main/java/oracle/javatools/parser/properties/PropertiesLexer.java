// Stand-in for the host IDE (not the real host): lexer for .properties text.
package oracle.javatools.parser.properties;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.LexerToken;

/**
 * Splits .properties text as java.util.Properties reads it: white space (line ends too), comment
 * lines, and per entry its key, the separator and the value. A backslash escapes the next
 * character; at a line's end it continues the line. Token kinds: 0 the end of the text, 1 white
 * space, 2 a comment, 11 a key, 12 a separator, 13 a value.
 */
public class PropertiesLexer {
  private static final int END = 0;
  private static final int WHITESPACE = 1;
  private static final int COMMENT = 2;
  private static final int KEY = 11;
  private static final int SEPARATOR = 12;
  private static final int VALUE = 13;

  private static final int LINE_START = 0;
  private static final int AFTER_KEY = 1;
  private static final int IN_VALUE = 2;

  private String text = "";
  private int pos;
  private int state = LINE_START;

  public void setTextBuffer(TextBuffer textBuffer) {
    text = textBuffer.getString(0, textBuffer.getLength());
    pos = 0;
    state = LINE_START;
  }

  public LexerToken createLexerToken() {
    return new LexerToken();
  }

  /** Fills the token with the next token of the text. */
  public void lex(LexerToken token) {
    int start = pos;
    if (pos >= text.length()) {
      token.set(END, pos, pos);
      return;
    }
    if (state != LINE_START && isLineEnd(text.charAt(pos))) {
      state = LINE_START;
    }
    if (state == AFTER_KEY) {
      skipBlanks();
      if (pos < text.length() && (text.charAt(pos) == '=' || text.charAt(pos) == ':')) {
        pos++;
      }
      skipBlanks();
      state = IN_VALUE;
      if (pos > start) {
        token.set(SEPARATOR, start, pos);
        return;
      }
    }
    if (state == IN_VALUE) {
      scan(false);
      state = LINE_START;
      token.set(VALUE, start, pos);
      return;
    }
    char c = text.charAt(pos);
    if (Character.isWhitespace(c)) {
      while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
        pos++;
      }
      token.set(WHITESPACE, start, pos);
    } else if (c == '#' || c == '!') {
      while (pos < text.length() && !isLineEnd(text.charAt(pos))) {
        pos++;
      }
      token.set(COMMENT, start, pos);
    } else {
      scan(true);
      state = AFTER_KEY;
      token.set(KEY, start, pos);
    }
  }

  /** Moves to the end of a key (an unescaped separator or blank) or of a value (the logical line's end). */
  private void scan(boolean key) {
    while (pos < text.length()) {
      char c = text.charAt(pos);
      if (c == '\\' && pos + 1 < text.length()) {
        pos += text.charAt(pos + 1) == '\r' && pos + 2 < text.length() && text.charAt(pos + 2) == '\n' ? 3 : 2;
      } else if (isLineEnd(c) || (key && (c == '=' || c == ':' || c == ' ' || c == '\t' || c == '\f'))) {
        return;
      } else {
        pos++;
      }
    }
  }

  private void skipBlanks() {
    while (pos < text.length() && (text.charAt(pos) == ' ' || text.charAt(pos) == '\t' || text.charAt(pos) == '\f')) {
      pos++;
    }
  }

  private static boolean isLineEnd(char c) {
    return c == '\n' || c == '\r';
  }
}
