// Stand-in for the host IDE (not the real host): a document whose content is text.
package oracle.ide.model;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;

import oracle.ide.net.URLFileSystem;
import oracle.javatools.buffer.TextBuffer;

/** The buffer holds the file's text; save writes it back. */
public class TextNode extends Node {
  private TextBuffer buffer;
  /** The text of the file when the buffer was loaded or last saved. */
  private String saved;

  public TextNode() {
  }

  public TextNode(URL url) {
    super(url);
  }

  /** The file's text; loaded again when the file changed and the buffer has no unsaved edit. */
  public synchronized TextBuffer acquireTextBuffer() {
    String text = URLFileSystem.readText(getURL());
    if (text != null && (buffer == null || (buffer.getText().equals(saved) && !text.equals(saved)))) {
      buffer = new TextBuffer(text);
      saved = text;
    }
    return buffer;
  }

  public void releaseTextBuffer() {
  }

  /** Writes the buffer to the file when it has unsaved edits. */
  public synchronized void save() {
    if (buffer != null && !buffer.getText().equals(saved)) {
      String text = buffer.getText();
      try {
        URLFileSystem.writeText(getURL(), text);
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
      saved = text;
    }
  }
}
