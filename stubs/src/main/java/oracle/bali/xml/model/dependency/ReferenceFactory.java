// Stand-in for the host IDE (not the real host): builds the references held in an attribute value.
package oracle.bali.xml.model.dependency;

import java.util.Collection;

import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Node;

public abstract class ReferenceFactory {
  public abstract Collection<Reference> getReferences(XmlContext xmlContext, Node node,
                                                      String value);
}
