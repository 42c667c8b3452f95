// Stand-in for the host IDE (not the real host): an IDE selection element standing for a selection in an XML editor.
package oracle.bali.xml.gui.jdev.selection;

import java.util.Collections;
import java.util.Iterator;

import oracle.bali.xml.model.XmlContext;
import oracle.ide.model.Element;

public class XmlSelectionElement implements Element {
  private final XmlContext xmlContext;

  public XmlSelectionElement(XmlContext xmlContext) {
    this.xmlContext = xmlContext;
  }

  public XmlContext getXmlContext() {
    return xmlContext;
  }

  public Iterator<Element> getChildren() {
    return Collections.emptyIterator();
  }
}
