// Stand-in for the host IDE (not the real host): a text usage in a project file.
package oracle.jdeveloper.refactoring.model;

import java.net.URL;

import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.TextNode;
import oracle.javatools.buffer.TextBuffer;

public class UsageEntry extends BaseUsageEntry {
  private final Project project;
  private final int length;
  private final int line;
  private final int column;
  private Object userObject;

  public UsageEntry(Project project, URL url, int offset, int length, int line, int column) {
    super(url, offset);
    this.project = project;
    this.length = length;
    this.line = line;
    this.column = column;
  }

  public Project getProject() {
    return project;
  }

  public int getLength() {
    return length;
  }

  public int getLine() {
    return line;
  }

  public int getColumn() {
    return column;
  }

  public void setUserObject(Object userObject) {
    this.userObject = userObject;
  }

  public Object getUserObject() {
    return userObject;
  }

  public TextNode getTextNode() {
    Object node = NodeFactory.find(getURL());
    return node instanceof TextNode ? (TextNode)node : null;
  }

  public TextBuffer getTextBuffer() {
    TextNode node = getTextNode();
    return node == null ? null : node.acquireTextBuffer();
  }
}
