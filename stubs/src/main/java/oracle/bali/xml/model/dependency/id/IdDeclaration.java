// Stand-in for the host IDE (not the real host): declares an id; traversal keeps it under "XSD_ID_DECLARATIONS".
package oracle.bali.xml.model.dependency.id;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.FindUsagesCallback;
import oracle.bali.xml.model.dependency.XmlDeclaration;
import oracle.bali.xml.model.traversal.MutableTraversalData;
import oracle.bali.xml.model.traversal.TraversalHandler;

import org.w3c.dom.Node;

public class IdDeclaration extends XmlDeclaration implements TraversalHandler {
  public IdDeclaration(XmlContext xmlContext, Node node, int start, int end) {
    super(xmlContext, node, start, end);
  }

  /** Maps the id to this declaration in the HashMap "XSD_ID_DECLARATIONS". */
  public void handleStartNode(XmlModel model, Node node, MutableTraversalData data) {
    HashMap<String, IdDeclaration> map = (HashMap<String, IdDeclaration>) data.get("XSD_ID_DECLARATIONS");
    if (map == null) {
      map = new HashMap<String, IdDeclaration>();
      data.put("XSD_ID_DECLARATIONS", map);
    }
    map.put(getValue(null), this);
  }

  public void handleEndNode(XmlModel model, Node node, MutableTraversalData data) {
  }

  /** The references to this id that the traversal of its document gathered. */
  @Override
  public void findUsages(DependencyContext context, FindUsagesCallback callback) {
    XmlModel model = getXmlContext(context).getModel();
    model.acquireReadLock();
    try {
      Object map = context.getTraversalData(getXmlContext(context)).get("XSD_ID_REFERENCES");
      Object refs = map instanceof Map ? ((Map<?, ?>) map).get(getValue(context)) : null;
      if (refs instanceof List) {
        for (Object ref : (List<?>) refs) {
          if (!callback.isCancelled() && ((IdReference) ref).isReferenceFor(context, this)) {
            callback.addReference((IdReference) ref);
          }
        }
      }
    } finally {
      model.releaseReadLock();
    }
  }
}
