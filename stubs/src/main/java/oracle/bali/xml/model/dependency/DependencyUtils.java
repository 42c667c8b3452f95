// Stand-in for the host IDE (not the real host): helpers to find the declarations and references of XML nodes.
package oracle.bali.xml.model.dependency;

import java.util.Collection;
import java.util.Collections;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlMetadataResolver;

import org.w3c.dom.Node;

public final class DependencyUtils {
  /** True when the system property xdf.enablexdf is "false"; the framework is enabled by default. */
  public static final boolean DISABLE_XDF =
      "false".equalsIgnoreCase(System.getProperty("xdf.enablexdf"));

  private DependencyUtils() {
  }

  public static String getTextContent(Node node) {
    return node != null ? node.getTextContent() : null;
  }

  /** The declarations the node's declaration factory builds from its text. */
  public static Collection<Declaration> getDeclarations(XmlContext xmlContext, Node node) {
    XmlMetadataResolver resolver = xmlContext.getModel().getXmlMetadataResolver();
    DeclarationFactory factory = resolver != null ? resolver.getDeclarationFactory(node) : null;
    Collection<Declaration> declarations =
        factory != null ? factory.getDeclarations(xmlContext, node, getTextContent(node)) : null;
    return declarations != null ? declarations : Collections.<Declaration>emptyList();
  }

  public static Collection<Reference> getReferences(XmlContext xmlContext, Node node) {
    return Collections.emptyList();
  }

  public static XmlDeclaration findDeclarationContainingPosition(DependencyContext context,
                                                                 XmlContext xmlContext,
                                                                 DomPosition position) {
    return null;
  }

  public static XmlReference findReferenceContainingPosition(DependencyContext context,
                                                             XmlContext xmlContext,
                                                             DomPosition position) {
    return null;
  }
}
