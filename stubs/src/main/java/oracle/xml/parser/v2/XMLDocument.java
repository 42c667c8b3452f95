// Stand-in for the host IDE (not the real host): parsed XML document whose elements are XMLElements.
package oracle.xml.parser.v2;

import java.util.Collections;
import java.util.Iterator;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Builds a Xerces DOM in which elements made by its create methods are XMLElement objects, and
 * attributes made by its create methods carry a rising creation number as user data. It answers
 * XPath queries with the JDK's javax.xml.xpath engine, looking up prefixes through an NSResolver.
 */
public class XMLDocument extends DocumentImpl {
  /** User-data key of an attribute's creation number, which keeps the attributes' order. */
  public static final String ATTRIBUTE_ORDER = "oracle.xml.parser.v2.attributeOrder";

  private int attributeCount;

  public XMLDocument() {
  }

  @Override
  public Attr createAttribute(String name) throws DOMException {
    return numbered(super.createAttribute(name));
  }

  @Override
  public Attr createAttributeNS(String namespaceURI, String qualifiedName) throws DOMException {
    return numbered(super.createAttributeNS(namespaceURI, qualifiedName));
  }

  @Override
  public Attr createAttributeNS(String namespaceURI, String qualifiedName, String localName)
    throws DOMException {
    return numbered(super.createAttributeNS(namespaceURI, qualifiedName, localName));
  }

  // The DOM keeps attributes sorted by name; the number gives back the order of the file.
  private Attr numbered(Attr attr) {
    attr.setUserData(ATTRIBUTE_ORDER, ++attributeCount, null);
    return attr;
  }

  @Override
  public Element createElement(String tagName) throws DOMException {
    if (errorChecking && !isXMLName(tagName, "1.1".equals(getXmlVersion()))) {
      throw new DOMException(DOMException.INVALID_CHARACTER_ERR, "invalid element name: " + tagName);
    }
    return new XMLElement(this, tagName);
  }

  @Override
  public Element createElementNS(String namespaceURI, String qualifiedName) throws DOMException {
    return new XMLElement(this, namespaceURI, qualifiedName);
  }

  @Override
  public Element createElementNS(String namespaceURI, String qualifiedName, String localName)
    throws DOMException {
    return new XMLElement(this, namespaceURI, qualifiedName, localName);
  }

  public Node selectSingleNode(String xpath, NSResolver resolver) throws XPathExpressionException {
    return (Node) evaluate(this, xpath, resolver, XPathConstants.NODE);
  }

  // Evaluates an XPath expression with javax.xml.xpath; prefixes are resolved by the resolver.
  static Object evaluate(Node context, String xpath, NSResolver resolver, QName type)
    throws XPathExpressionException {
    javax.xml.xpath.XPath path = XPathFactory.newInstance().newXPath();
    if (resolver != null) {
      path.setNamespaceContext(new NamespaceContext() {
        public String getNamespaceURI(String prefix) {
          String uri = resolver.resolveNamespacePrefix(prefix);
          return uri != null ? uri : XMLConstants.NULL_NS_URI;
        }

        public String getPrefix(String namespaceURI) {
          return null;
        }

        public Iterator<String> getPrefixes(String namespaceURI) {
          return Collections.emptyIterator();
        }
      });
    }
    return path.evaluate(xpath, context, type);
  }
}
