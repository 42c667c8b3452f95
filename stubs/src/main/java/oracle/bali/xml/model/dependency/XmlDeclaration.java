// Stand-in for the host IDE (not the real host): a declaration held in a span of an XML node's value.
package oracle.bali.xml.model.dependency;

import java.beans.PropertyVetoException;

import oracle.bali.xml.dom.position.DomRange;
import oracle.bali.xml.model.XmlContext;
import oracle.javatools.status.Severity;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.editor.EditorManager;

import org.w3c.dom.Node;

public abstract class XmlDeclaration extends Declaration {
  private final XmlContext xmlContext;
  private final Node node;
  private final int start;
  private final int end;

  /** start and end are character offsets in the node's value. */
  public XmlDeclaration(XmlContext xmlContext, Node node, int start, int end) {
    this.xmlContext = xmlContext;
    this.node = node;
    this.start = start;
    this.end = end;
  }

  public XmlContext getXmlContext(DependencyContext context) {
    return xmlContext;
  }

  public Node getNode(DependencyContext context) {
    return node;
  }

  public int getStartIndex() {
    return start;
  }

  public int getEndIndex() {
    return end;
  }

  /** The declared span of the node's value. */
  public String getValue(DependencyContext context) {
    return DependencyUtils.getSpan(getNode(context), start, end);
  }

  /** For an attribute, the range from start to end of its value; otherwise null. */
  public DomRange getDomRange(DependencyContext context) {
    return DependencyUtils.getSpanRange(getNode(context), start, end);
  }

  /** Throws when the new value is not acceptable. */
  public void validate(DependencyContext context, String newValue) throws PropertyVetoException {
  }

  public void findUsages(DependencyContext context, FindUsagesCallback callback) {
  }

  @Override
  protected boolean supportsRename() {
    return true;
  }

  /** Validates the new value first: a rejected one ends the rename with an error and its message. */
  @Override
  protected CommandResult renameImpl(DependencyContext context, ValueInfo value) {
    try {
      validate(context, value.getNewValue());
    } catch (PropertyVetoException e) {
      return new CommandResult(Severity.ERROR, e.getMessage());
    }
    return super.renameImpl(context, value);
  }

  @Override
  protected boolean isOwnSpan(DependencyContext context, Reference ref) {
    return ref instanceof XmlReference && ((XmlReference) ref).getNode(context) == getNode(context)
        && ((XmlReference) ref).getStartIndex() == start;
  }

  /** Replaces the declared span of the node's value with the new value. */
  @Override
  protected CommandResult updateSelf(DependencyContext context, ValueInfo value) {
    Node n = getNode(context);
    String text = DependencyUtils.getTextContent(n);
    n.setNodeValue(text.substring(0, start) + value.getNewValue() + text.substring(Math.min(end, text.length())));
    return CommandResult.OK;
  }

  protected String getDisplayNameImpl(DependencyContext context) {
    return getValue(context);
  }

  @Override
  protected boolean supportsGotoSelf() {
    return true;
  }

  /** Opens the declaring file in the XML source editor with the declaring node selected. */
  @Override
  protected CommandResult gotoSelfImpl(DependencyContext context) {
    XmlContext xmlContext = getXmlContext(context);
    Node declaring = getNode(context);
    if (xmlContext == null || xmlContext.getURL() == null || declaring == null) {
      return new CommandResult(Severity.ERROR, "no declaring file");
    }
    xmlContext.getModel().getSelection().set(declaring);
    EditorManager.getEditorManager().openEditor(new CodeEditor(), xmlContext.getURL(), declaring);
    return CommandResult.OK;
  }
}
