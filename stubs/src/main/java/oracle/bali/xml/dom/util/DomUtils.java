// Stand-in for the host IDE (not the real host): small DOM helpers.
package oracle.bali.xml.dom.util;

import org.w3c.dom.Node;

public final class DomUtils {
  private DomUtils() {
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
}
