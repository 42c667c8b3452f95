// Stand-in for the host IDE (not the real host): refers to an id declared in the same document.
package oracle.bali.xml.model.dependency.id;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.XmlReference;
import oracle.bali.xml.model.traversal.MutableTraversalData;
import oracle.bali.xml.model.traversal.TraversalHandler;

import org.w3c.dom.Node;

public class IdReference extends XmlReference implements TraversalHandler {
  public IdReference(XmlContext xmlContext, Node node, int start, int end) {
    super(xmlContext, node, start, end);
  }

  /** Adds this reference to the list of its id in the HashMap "XSD_ID_REFERENCES". */
  public void handleStartNode(XmlModel model, Node node, MutableTraversalData data) {
    HashMap<String, List<IdReference>> map =
        (HashMap<String, List<IdReference>>) data.get("XSD_ID_REFERENCES");
    if (map == null) {
      map = new HashMap<String, List<IdReference>>();
      data.put("XSD_ID_REFERENCES", map);
    }
    map.computeIfAbsent(getValue(node), k -> new ArrayList<IdReference>()).add(this);
  }

  public void handleEndNode(XmlModel model, Node node, MutableTraversalData data) {
  }

  /** The declaration of the same id in this document's traversal data. */
  @Override
  public Declaration findDeclaration(DependencyContext context) {
    XmlContext xmlContext = getXmlContext(context);
    Object map = context.getTraversalData(xmlContext).get("XSD_ID_DECLARATIONS");
    return map instanceof Map ? (Declaration) ((Map<?, ?>) map).get(getValue(context)) : null;
  }

  /** True when this id's declaration is the declaration: the same id in the same file. */
  @Override
  public boolean isReferenceFor(DependencyContext context, Declaration declaration) {
    Declaration found = declaration instanceof IdDeclaration ? findDeclaration(context) : null;
    if (!(found instanceof IdDeclaration)) {
      return false;
    }
    IdDeclaration mine = (IdDeclaration) found;
    IdDeclaration other = (IdDeclaration) declaration;
    return Objects.equals(mine.getXmlContext(context).getURL(), other.getXmlContext(context).getURL())
        && Objects.equals(mine.getValue(context), other.getValue(context));
  }
}
