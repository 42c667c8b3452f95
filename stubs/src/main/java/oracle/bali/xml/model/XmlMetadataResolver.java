// Stand-in for the host IDE (not the real host): finds the metadata (such as declaration factories) for DOM nodes.
package oracle.bali.xml.model;

import oracle.bali.xml.model.dependency.DeclarationFactory;

import org.w3c.dom.Node;

public class XmlMetadataResolver {
  public DeclarationFactory getDeclarationFactory(Node node) {
    return null;
  }
}
