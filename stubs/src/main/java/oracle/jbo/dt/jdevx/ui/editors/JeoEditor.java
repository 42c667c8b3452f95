// Stand-in for the host IDE (not the real host): business component object editor.
package oracle.jbo.dt.jdevx.ui.editors;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboNamedObject;

import org.w3c.dom.Element;

/** The editor of one object: a view on the object, its member selection kept in the file's XML model. */
public class JeoEditor extends Editor {
  private final JboBaseObject object;

  public JeoEditor(JboBaseObject object) {
    this.object = object;
  }

  /**
   * Opens the editor of the member's object with the member selected and returns it; null when the
   * member has no object file or element to show.
   */
  public static JeoEditor openEditor(JboNamedObject namedObject) {
    JboBaseObject owner = namedObject.getOwningBaseObject();
    Element element = namedObject.getElement();
    if (owner == null || owner.getXMLFileURL() == null || element == null) {
      return null;
    }
    JDevXmlContext xmlContext = XMLSourceNode.getXmlContext(owner.getXMLFileURL(), null);
    if (xmlContext == null || xmlContext.getModel().getDocument() != element.getOwnerDocument()) {
      return null;
    }
    xmlContext.getModel().getSelection().set(element);
    JeoEditor editor = new JeoEditor(owner);
    EditorManager.getEditorManager().openEditor(editor, owner.getXMLFileURL(), element);
    return editor;
  }

  public JboBaseObject getObject() {
    return object;
  }
}
