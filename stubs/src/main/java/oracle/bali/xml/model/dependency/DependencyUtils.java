// Stand-in for the host IDE (not the real host): helpers to find the declarations and references of XML nodes.
package oracle.bali.xml.model.dependency;

import java.util.Collection;
import java.util.Collections;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.dom.position.DomRange;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;

import org.w3c.dom.Attr;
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

  /** The span from start to end (cut at its end) of the node's value; null when there is no value. */
  static String getSpan(Node node, int start, int end) {
    String text = getTextContent(node);
    return text == null ? null : text.substring(start, Math.max(start, Math.min(end, text.length())));
  }

  /** For an attribute, the range from start to end of its value; otherwise null. */
  static DomRange getSpanRange(Node node, int start, int end) {
    if (!(node instanceof Attr)) {
      return null;
    }
    Attr attr = (Attr) node;
    return DomRange.create(DomPositionFactory.createAttributePosition(attr, start),
                           DomPositionFactory.createAttributePosition(attr, end), null);
  }

  /** The declarations the metadata gives the attribute, in metadata order. */
  public static Collection<Declaration> getDeclarations(XmlContext xmlContext, Node node) {
    if (!(node instanceof Attr)) {
      return Collections.emptyList();
    }
    XmlModel model = xmlContext.getModel();
    model.acquireReadLock();
    try {
      return model.getXmlMetadataResolver().getDeclarations(xmlContext, (Attr) node);
    } finally {
      model.releaseReadLock();
    }
  }

  /** The references the metadata's reference factories build on the attribute. */
  public static Collection<Reference> getReferences(XmlContext xmlContext, Node node) {
    if (!(node instanceof Attr)) {
      return Collections.emptyList();
    }
    XmlModel model = xmlContext.getModel();
    model.acquireReadLock();
    try {
      return model.getXmlMetadataResolver().getReferences(xmlContext, (Attr) node, false);
    } finally {
      model.releaseReadLock();
    }
  }

  /** The first declaration, in metadata order, whose span of the attribute holds the position. */
  public static XmlDeclaration findDeclarationContainingPosition(DependencyContext context,
                                                                 XmlContext xmlContext,
                                                                 DomPosition position) {
    for (Declaration d : getDeclarations(xmlContext, DomUtils.getAttribute(position))) {
      if (d instanceof XmlDeclaration) {
        XmlDeclaration decl = (XmlDeclaration) d;
        if (decl.getStartIndex() <= position.getOffset() && position.getOffset() < decl.getEndIndex()) {
          return decl;
        }
      }
    }
    return null;
  }

  /** The first reference, in metadata order, whose span of the attribute holds the position. */
  public static XmlReference findReferenceContainingPosition(DependencyContext context,
                                                             XmlContext xmlContext,
                                                             DomPosition position) {
    for (Reference r : getReferences(xmlContext, DomUtils.getAttribute(position))) {
      if (r instanceof XmlReference) {
        XmlReference ref = (XmlReference) r;
        if (ref.getStartIndex() <= position.getOffset() && position.getOffset() < ref.getEndIndex()) {
          return ref;
        }
      }
    }
    return null;
  }
}
