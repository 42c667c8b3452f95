/*
 * An id reference to an entity usage that is matched to its declaration by a fixed entity name
 * rather than by its text span. During traversal, each instance registers itself under that name
 * in a map stored in the traversal data as "XSD_ID_REFERENCES". findDeclaration later looks up the
 * same name in the "XSD_ID_DECLARATIONS" map of the declaring model's traversal data. Subclasses
 * change which model is searched by overriding findDeclarationModel.
 */
package oracle.jbo.dt.dependency.xdf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.id.IdDeclaration;
import oracle.bali.xml.model.dependency.id.IdReference;
import oracle.bali.xml.model.traversal.MutableTraversalData;
import oracle.bali.xml.model.traversal.TraversalData;
import oracle.jbo.dt.dependency.Constants;

import org.w3c.dom.Node;

public class EntityUsageReference
extends IdReference
implements Constants
{
  /**
   * This name is the key in both the reference map and the declaration map; it is set once in the
   * constructor.
   */
  private String mEntityName=null;

  public EntityUsageReference(XmlContext xmlContext, Node node, String entityName, int startIndex, int endIndex)
  {
    super(xmlContext, node, startIndex, endIndex);
    mEntityName = entityName;
  }

  public void handleStartNode(XmlModel xmlModel, Node node, MutableTraversalData mutableTraversalData) {
    HashMap<String, List<IdReference>> xsdIdReferenceCache =
          (HashMap) mutableTraversalData.get("XSD_ID_REFERENCES");
    if (xsdIdReferenceCache == null)
      xsdIdReferenceCache = new HashMap<String, List<IdReference>>();
    // References with the same entity name share one list and are appended in traversal order.
    List<IdReference> lst = xsdIdReferenceCache.get(mEntityName);
    if (lst == null)
      lst = new ArrayList<IdReference>();
    lst.add(this);
    xsdIdReferenceCache.put(mEntityName, lst);
    // The map is put back on every call, so a map or list created just above is stored in the
    // traversal data.
    mutableTraversalData.put("XSD_ID_REFERENCES", xsdIdReferenceCache);
  }

  @Override
  public Declaration findDeclaration(DependencyContext context)
  {
    XmlModel declarationModel = findDeclarationModel(context);
    if(declarationModel!=null) {
      // The read lock covers reading the traversal data, and the finally block releases it even on
      // the early return.
      declarationModel.acquireReadLock();
      try {
      final TraversalData traversalData = context.getTraversalData(declarationModel.getContext());
      if(traversalData.containsKey("XSD_ID_DECLARATIONS")) {
        HashMap<String, IdDeclaration> declarationCache = (HashMap) traversalData.get("XSD_ID_DECLARATIONS");
        if(declarationCache.containsKey(mEntityName))
          return declarationCache.get(mEntityName);
      }
      }
      finally {
        declarationModel.releaseReadLock();
      }
    }
    // Null when there is no declaration model, no declaration map, or no entry for the entity
    // name.
    return null;
  }

  /**
   * By default the declaration is looked for in the same file as the reference.
   */
  protected XmlModel findDeclarationModel(DependencyContext context)
  {
    return getXmlContext(context).getModel();
  }

}
