// Stand-in for the host IDE (not the real host): element of a parsed XMLDocument.
package oracle.xml.parser.v2;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.apache.xerces.dom.CoreDocumentImpl;
import org.apache.xerces.dom.ElementNSImpl;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLElement extends ElementNSImpl {
  protected XMLElement(CoreDocumentImpl owner, String tagName) {
    super(owner, tagName);
  }

  protected XMLElement(CoreDocumentImpl owner, String namespaceURI, String qualifiedName) {
    super(owner, namespaceURI, qualifiedName);
  }

  protected XMLElement(CoreDocumentImpl owner, String namespaceURI, String qualifiedName,
                       String localName) {
    super(owner, namespaceURI, qualifiedName, localName);
  }

  // Prefixes in the expression resolve to the namespaces declared in scope of this element.
  public Node selectSingleNode(String xpath) throws XPathExpressionException {
    return (Node) XMLDocument.evaluate(this, xpath, this::lookupNamespaceURI, XPathConstants.NODE);
  }

  public NodeList selectNodes(String xpath) throws XPathExpressionException {
    return (NodeList) XMLDocument.evaluate(this, xpath, this::lookupNamespaceURI, XPathConstants.NODESET);
  }
}
