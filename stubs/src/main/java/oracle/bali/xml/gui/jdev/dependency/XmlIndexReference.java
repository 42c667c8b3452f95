// Stand-in for the host IDE (not the real host): an XML reference that is found through the index.
package oracle.bali.xml.gui.jdev.dependency;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.XmlReference;

import org.w3c.dom.Node;

public abstract class XmlIndexReference extends XmlReference {
  public XmlIndexReference(XmlContext xmlContext, Node node, int start, int end) {
    super(xmlContext, node, start, end);
  }
}
