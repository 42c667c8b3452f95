// Stand-in for the host IDE (not the real host): creates DOM positions.
package oracle.bali.xml.dom.position;

import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.grammar.QualifiedName;

import org.w3c.dom.Attr;

public final class DomPositionFactory {
  private DomPositionFactory() {
  }

  /** A position at the given character offset within the value of the attribute. */
  public static DomPosition createAttributePosition(Attr attr, int offset) {
    return new DomPosition(attr.getOwnerElement(),
                           new QualifiedName(attr.getNamespaceURI(), DomUtils.getLocalName(attr)), offset);
  }
}
