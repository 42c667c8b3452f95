// Stand-in for the host IDE (not the real host): state shared by the steps of one dependency operation.
package oracle.bali.xml.model.dependency;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.traversal.MutableTraversalData;
import oracle.bali.xml.model.traversal.TraversalData;
import oracle.bali.xml.model.traversal.TraversalHandler;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Holds the state of one dependency operation: string-keyed properties, and traversal data for
 * each XML context. The traversal data is built on the first request, by a depth-first walk of the
 * element tree under the model's read lock. Each attribute's declarations and references that are
 * traversal handlers fill in the data, and a handler's runtime failure is logged and skipped.
 */
public class DependencyContext {
  private final Map<String, Object> transientProperties = new HashMap<String, Object>();
  private final Map<XmlContext, MutableTraversalData> traversalData =
      new HashMap<XmlContext, MutableTraversalData>();

  public Object getTransientProperty(String key) {
    return transientProperties.get(key);
  }

  public void setTransientProperty(String key, Object value) {
    transientProperties.put(key, value);
  }

  /**
   * The traversal data of the context's document, gathered once per dependency context: the
   * document is walked in order and every declaration, and every reference of a traversal
   * reference factory, that the metadata gives an attribute handles that attribute.
   */
  public TraversalData getTraversalData(XmlContext xmlContext) {
    MutableTraversalData data = traversalData.get(xmlContext);
    if (data == null) {
      data = new MutableTraversalData();
      traversalData.put(xmlContext, data);
      if (xmlContext != null) {
        XmlModel model = xmlContext.getModel();
        model.acquireReadLock();
        try {
          traverse(xmlContext, model.getXmlMetadataResolver(),
                   model.getDocument().getDocumentElement(), data);
        } finally {
          model.releaseReadLock();
        }
      }
    }
    return data;
  }

  private static void traverse(XmlContext xmlContext, XmlMetadataResolver resolver, Element element,
                               MutableTraversalData data) {
    XmlModel model = xmlContext.getModel();
    NamedNodeMap attrs = element.getAttributes();
    List<Attr> attributes = new ArrayList<Attr>();
    for (int i = 0; i < attrs.getLength(); i++) {
      attributes.add((Attr) attrs.item(i));
    }
    for (Attr attr : attributes) {
      List<Object> items = new ArrayList<Object>(resolver.getDeclarations(xmlContext, attr));
      items.addAll(resolver.getReferences(xmlContext, attr, true));
      for (Object item : items) {
        if (item instanceof TraversalHandler) {
          try {
            ((TraversalHandler) item).handleStartNode(model, attr, data);
            ((TraversalHandler) item).handleEndNode(model, attr, data);
          } catch (RuntimeException e) {
            Logger.getLogger(DependencyContext.class.getName()).log(Level.WARNING,
                "traversal of " + element.getNodeName() + "/@" + attr.getName() + " failed", e);
          }
        }
      }
    }
    for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Element) {
        traverse(xmlContext, resolver, (Element) child, data);
      }
    }
  }
}
