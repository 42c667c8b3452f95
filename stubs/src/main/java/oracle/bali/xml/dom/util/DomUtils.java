// Stand-in for the host IDE (not the real host): small DOM helpers.
package oracle.bali.xml.dom.util;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.grammar.QualifiedName;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class DomUtils {
  private DomUtils() {
  }

  /** The node's local name; its node name when it has none (a node made without namespaces). */
  public static String getLocalName(Node node) {
    return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
  }

  public static boolean isAttribute(Node node) {
    return node != null && node.getNodeType() == Node.ATTRIBUTE_NODE;
  }

  /** The value of an attribute or text node; the text content of an element. */
  public static String getTextNodeValue(Node node) {
    if (node == null) {
      return null;
    }
    return node.getNodeType() == Node.ELEMENT_NODE ? node.getTextContent() : node.getNodeValue();
  }

  /** The attribute a position is in, or null when it is not in an attribute. */
  public static Attr getAttribute(DomPosition position) {
    NamedNodeMap attrs = position.hasAttributeQName() && position.getTargetNode() != null
        ? position.getTargetNode().getAttributes() : null;
    for (int i = 0; attrs != null && i < attrs.getLength(); i++) {
      Attr attr = (Attr) attrs.item(i);
      if (position.getAttributeQName().equals(new QualifiedName(attr.getNamespaceURI(), getLocalName(attr)))) {
        return attr;
      }
    }
    return null;
  }
}
