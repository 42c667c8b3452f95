// Stand-in for the host IDE (not the real host): a document whose content is text.
package oracle.ide.model;

import java.net.URL;

import oracle.javatools.buffer.TextBuffer;

public class TextNode extends Node {
  public TextNode() {
  }

  public TextNode(URL url) {
    super(url);
  }

  public TextBuffer acquireTextBuffer() {
    return null;
  }

  public void releaseTextBuffer() {
  }
}
