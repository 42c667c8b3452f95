// Stand-in for the host IDE (not the real host): editable text of an open file.
package oracle.javatools.buffer;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEdit;

public class TextBuffer {
  private final StringBuilder text;
  private String editStart;

  public TextBuffer(String text) {
    this.text = new StringBuilder(text);
  }

  public synchronized String getText() {
    return text.toString();
  }

  public synchronized int getLength() {
    return text.length();
  }

  public synchronized String getString(int offset, int length) {
    return text.substring(offset, offset + length);
  }

  /** The line of the offset (the end of the text for an offset beyond it), from 1. */
  public synchronized int getLine(int offset) {
    return (int) text.substring(0, Math.min(offset, text.length())).chars().filter(c -> c == '\n').count() + 1;
  }

  /** The column of the offset (the end of the text for an offset beyond it) in its line, from 1. */
  public synchronized int getColumn(int offset) {
    offset = Math.min(offset, text.length());
    return offset - text.lastIndexOf("\n", offset - 1);
  }

  /** The text of the offset's line, without its line end. */
  public synchronized String getLineText(int offset) {
    int start = text.lastIndexOf("\n", offset - 1) + 1;
    int end = text.indexOf("\n", offset);
    return text.substring(start, end < 0 ? text.length() : end);
  }

  public synchronized void remove(int offset, int length) {
    text.delete(offset, offset + length);
  }

  public synchronized void insert(int offset, char[] chars) {
    text.insert(offset, chars);
  }

  public synchronized void beginEdit() {
    editStart = text.toString();
  }

  /** The edit since beginEdit, to undo and redo. */
  public synchronized UndoableEdit endEdit() {
    final String before = editStart;
    final String after = text.toString();
    editStart = null;
    return new AbstractUndoableEdit() {
      @Override
      public void undo() {
        super.undo();
        synchronized (TextBuffer.this) {
          text.replace(0, text.length(), before);
        }
      }

      @Override
      public void redo() {
        super.redo();
        synchronized (TextBuffer.this) {
          text.replace(0, text.length(), after);
        }
      }
    };
  }
}
