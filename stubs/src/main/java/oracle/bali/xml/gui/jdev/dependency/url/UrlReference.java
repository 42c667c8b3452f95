// Stand-in for the host IDE (not the real host): an XML reference to a file given by URL.
package oracle.bali.xml.gui.jdev.dependency.url;

import java.net.URL;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.XmlReference;

import org.w3c.dom.Node;

public class UrlReference extends XmlReference {
  public UrlReference(XmlContext xmlContext, Node node, int start, int end, URL url) {
    super(xmlContext, node, start, end);
  }
}
