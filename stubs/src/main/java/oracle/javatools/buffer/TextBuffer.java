// Stand-in for the host IDE (not the real host): editable text of an open file.
package oracle.javatools.buffer;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEdit;

public class TextBuffer {
  private final StringBuilder text = new StringBuilder();
  private String editStart;

  public String getString(int offset, int length) {
    return text.substring(offset, offset + length);
  }

  public void remove(int offset, int length) {
    text.delete(offset, offset + length);
  }

  public void insert(int offset, char[] chars) {
    text.insert(offset, chars);
  }

  public void beginEdit() {
    editStart = text.toString();
  }

  public UndoableEdit endEdit() {
    final String before = editStart;
    final String after = text.toString();
    editStart = null;
    return new AbstractUndoableEdit() {
      @Override
      public void undo() {
        super.undo();
        text.replace(0, text.length(), before);
      }

      @Override
      public void redo() {
        super.redo();
        text.replace(0, text.length(), after);
      }
    };
  }
}
