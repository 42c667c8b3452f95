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
