// Stand-in for the host IDE (not the real host): a reference held in a span of an XML node's value.
package oracle.bali.xml.model.dependency;

import java.net.URL;

import oracle.bali.xml.dom.position.DomRange;
import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Node;

public abstract class XmlReference extends ReferenceBase {
  private final XmlContext xmlContext;
  private final Node node;
  private final int start;
  private final int end;

  /** start and end are character offsets in the node's value. */
  public XmlReference(XmlContext xmlContext, Node node, int start, int end) {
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

  public URL getFileURL() {
    return xmlContext != null ? xmlContext.getURL() : null;
  }

  public String getValue(DependencyContext context) {
    return getValue(getNode(context));
  }

  /** The referring span of the node's value. */
  protected String getValue(Node node) {
    return DependencyUtils.getSpan(node, start, end);
  }

  /** For an attribute, the range from start to end of its value; otherwise null. */
  public DomRange getDomRange(DependencyContext context) {
    return DependencyUtils.getSpanRange(getNode(context), start, end);
  }

  public Declaration findDeclaration(DependencyContext context) {
    return null;
  }

  @Override
  protected boolean supportsUpdateReference() {
    return true;
  }

  @Override
  protected CommandResult updateReferenceImpl(DependencyContext context, ValueInfo value) {
    updateValue(context, value);
    return CommandResult.OK;
  }

  /** Replaces the referring span of the node's value with the new value. */
  protected void updateValue(DependencyContext context, ValueInfo value) {
    Node n = getNode(context);
    String text = DependencyUtils.getTextContent(n);
    n.setNodeValue(text.substring(0, start) + value.getNewValue() + text.substring(end));
  }

  protected String getDisplayNameImpl(DependencyContext context) {
    return getValue(context);
  }
}
