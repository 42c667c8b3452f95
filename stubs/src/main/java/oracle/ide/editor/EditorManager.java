// Stand-in for the host IDE (not the real host): tracks the IDE's editors.
package oracle.ide.editor;

import java.net.URI;
import java.net.URL;

import oracle.ide.Ide;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class EditorManager {
  private static final EditorManager instance = new EditorManager();

  private EditorManager() {
  }

  public static EditorManager getEditorManager() {
    return instance;
  }

  private Editor currentEditor;

  public Editor getCurrentEditor() {
    return currentEditor;
  }

  public void setCurrentEditor(Editor editor) {
    currentEditor = editor;
  }

  /**
   * Shows the file in the editor, with the node its caller selected, and makes the editor current;
   * says which file (relative to the active project's folder) and node are now open and selected.
   */
  public void openEditor(Editor editor, URL file, Node selected) {
    currentEditor = editor;
    URI root = URI.create(Ide.getActiveProject().getSourceRoot().toString());
    System.out.println("open " + root.relativize(URI.create(file.toString())) + " in "
                       + editor.getClass().getSimpleName() + ", selected " + describe(selected));
  }

  /** An element by its name and Name (ViewAttribute Name="Sal"); an attribute by its element and value. */
  private static String describe(Node node) {
    if (node instanceof Attr) {
      Attr attr = (Attr) node;
      return attr.getOwnerElement().getLocalName() + " " + attr.getLocalName() + "=\"" + attr.getValue() + "\"";
    }
    if (node instanceof Element && ((Element) node).hasAttribute("Name")) {
      return node.getLocalName() + " Name=\"" + ((Element) node).getAttribute("Name") + "\"";
    }
    return node == null ? "nothing" : node.getNodeName();
  }
}
