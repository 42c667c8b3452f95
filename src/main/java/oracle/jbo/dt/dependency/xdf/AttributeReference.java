package oracle.jbo.dt.dependency.xdf;

import java.util.HashMap;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.CommandResult;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.ValueInfo;
import oracle.bali.xml.model.traversal.TraversalData;
import oracle.jbo.dt.common.ResourceELResolver;
import oracle.jbo.dt.dependency.Util;
import oracle.jbo.dt.objects.JboAttribute;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboEntity;
import oracle.jbo.dt.objects.JboEntityAttr;
import oracle.jbo.dt.objects.JboObject;
import oracle.jbo.dt.objects.JboView;
import oracle.jbo.dt.objects.JboViewAttr;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reference to an attribute
 */
public class AttributeReference extends ADFbcReference {
  /**
   * Node name of the entity attribute name on a view attribute element. findViewAttribute never
   * resolves it, and findEntityAttribute resolves it through the owning view attribute.
   */
  private static final String A_ENTITY_ATTR_NAME = "EntityAttrName";

  /**
   * Reference to an attribute
   * @param xmlContext where the reference occurs
   * @param node XML node to associate the reference to
   * @param nameStart start index of the name in the XML node value
   * @param nameEnd end index of the name in the XML node value
   */
  public AttributeReference(XmlContext xmlContext, Node node, int nameStart, int nameEnd) {
    super(xmlContext, node, nameStart, nameEnd);
  }  
  
  /**
   * Check if this is a reference for a declaration
   * @param context dependency context
   * @param declaration declaration to check reference for
   * @return <code>true</code> if the reference is for the declaration
   */
  public boolean isReferenceFor(DependencyContext context, Declaration declaration) {
    if (declaration instanceof AttributeDeclaration) {
      AttributeDeclaration nameDecl = (AttributeDeclaration) declaration;
      Node node = getNode(context);
      String nodeValue = node.getNodeValue();             
      // Resource key EL values are matched on the full name derived from the bundle, not on the
      // plain value.
      if (ResourceELResolver.isResKeyEL(nodeValue)){
        return isELReferenceFor(context, nameDecl, nodeValue);        
      }
      else{
        String value = getValue(context);
        String refValue = nameDecl.getReferenceValue(context);
        // FIXME refactor this to call a common utility method in this class to find which object
        // the declaration belongs to. Then provide methods in the object for the search.
        if (value.equals(refValue)) {    
          Class type = nameDecl.getObjectType(context);
          Object attribute = null;
          if (JboEntity.class.isAssignableFrom(type))
            attribute = findEntityAttribute(context);
          // A type matching both checks ends with the view lookup, because it runs second and
          // overwrites.
          if (JboView.class.isAssignableFrom(type))
            attribute = findViewAttribute(context);
          String declFullName = nameDecl.getFullName(context);
          if (attribute != null) {
            String refFullName = ((JboAttribute) attribute).getFullName();
            Util.logFiner("attribute reference check " + declFullName);
            // The final test compares full names, so the same short name on a different object
            // does not match.
            return refFullName.equals(declFullName);          
          }
        }          
      }
    }
    return false;
  }

  private boolean isELReferenceFor(DependencyContext context, AttributeDeclaration nameDecl,
                                   String nodeValue) {
    // The full name is the bundle's object full name, a dot, and this reference's value.
    String fullName = getFullNameFromResKeyEL(context, nodeValue);
    if (fullName.equals(nameDecl.getFullName(context)))
      return true;
    return false;
  }

  /**
   * Search for declaration matching this reference
   * @param context dependency context
   * @return matching declaration, or <code>null</code> if no declaration could be found
   */
  public Declaration findDeclaration(DependencyContext context) {
    XmlModel model = findDeclarationModel(context);
    // Declarations are looked up by short name in the ADF_BC_ATTR map that traversal of the
    // declaring model fills.
    String shortName = Utils.getShortName(getValue(context));
    if (model != null) {
      // The read lock covers the traversal data read and is released in finally, even on the early
      // return.
      model.acquireReadLock();
      try {
        TraversalData data = context.getTraversalData(model.getContext());
        if (data.containsKey("ADF_BC_ATTR")) {
          HashMap<String, AttributeDeclaration> map =
            (HashMap<String, AttributeDeclaration>) data.get("ADF_BC_ATTR");
          if (map.containsKey(shortName))
            return map.get(shortName);
        }
      } finally {
        model.releaseReadLock();
      }
    }
    return null;
  }

  protected XmlModel findDeclarationModel(DependencyContext context) {
    XmlContext xmlContext = null;
    // If no full name resolves, there is no model, and findDeclaration returns null.
    String fullName = getFullName(context);
    if (fullName != null) {
      // The parent part of the attribute's full name is the owning object, used to locate that
      // object's XML context.
      String objectName = Utils.getParentName(fullName);
      xmlContext =
          Utils.findBusinessComponentContext(getXmlContext(context), objectName);
    }
    return xmlContext != null ? xmlContext.getModel() : null;
  }

  protected String getFullName(DependencyContext context) {
    Node node = getNode(context);
    String nodeValue = node.getNodeValue();
    if (ResourceELResolver.isResKeyEL(nodeValue))
      return getFullNameFromResKeyEL(context, nodeValue);
    else{
      JboAttribute attr = getAttribute(context);
      return (attr != null) ? attr.getFullName() : null;
    }
  }

  protected String getFullNameFromResKeyEL(DependencyContext context, String value) {
    String bundleName = Utils.getBundleNameFromEL(value);
    String objName = Utils.getObjectFullNameFromResouceBundleName(bundleName);
    // For example, bundle object "pkg.EmpView" and value "Ename" give "pkg.EmpView.Ename".
    return objName+'.'+getValue(context); 
  }

  /**
   * Update reference with the result of the refactoring
   * @param context dependency context
   * @param value value info encapsulating the result of the refactoring                     
   * @return command result compatible with this value info
   */
  protected CommandResult updateReferenceImpl(DependencyContext context, ValueInfo value) {    
    return super.updateReferenceImpl(context, value);
  }
  
  
  /**
   * Get the <code>JboAttribute</code> for the attribute this reference is pointing to
   * @param context dependency context
   * @return an existing attribute or <code>null</code>
   * @see #findViewAttribute
   * @see #findEntityAttribute
   */
  protected JboAttribute getAttribute(DependencyContext context) {
    Node node = getNode(context);    
    // OnAttribute nodes, and Value under an Item inside OnAttributes, resolve directly on the
    // current object.
    if (isOnAttribute(node))
      return findAttribute(context);  
    
    String nodeName = node.getNodeName();
    Object attribute = null;
    
    // For a Value attribute, the parent of its owner element decides. Dependencies look up on the
    // current object; anything else is treated as a list binding array.
    if ("Value".equals(nodeName)) {
      Element itemElem = ((Attr)getNode(context)).getOwnerElement();
      Element parentElem = (Element) itemElem.getParentNode();

      if ("Dependencies".equals(parentElem.getNodeName())) {
        JboBaseObject obj = Utils.getJboBaseObject(getXmlContext(context).getModel());
        if (obj instanceof JboView)
          attribute = ((JboView) obj).findAttributeByName(getValue(context));
        else if (obj instanceof JboEntity)
          attribute = ((JboEntity) obj).findAttributeByName(getValue(context));
      } else {
        attribute = findListBindingAttribute(context, parentElem);   
      }
    } else {
      // ResId nodes are mapped to the element owning the resource property. For LOVFinder, the
      // owner element's own name is used instead.
      nodeName = getOwningAttributeNodeName(node);
      if ("LOVFinder".equals(nodeName)){
        nodeName = ((Attr)getNode(context)).getOwnerElement().getNodeName();
      }
      // Every name other than ViewAttribute goes to the entity lookup, which can still reach a
      // view through EntityAttrName.
      if ("ViewAttribute".equals(nodeName))
        attribute = findViewAttribute(context);
      else
        attribute = findEntityAttribute(context);
    }
    
    if (attribute == null) 
      Util.logFinest("can not find attribute " + nodeName);
    return (JboAttribute) attribute;
  }

  private boolean isOnAttribute(Node node){
     String nodeName = node.getNodeName();
     if ("OnAttribute".equals(nodeName))
       return true;
     else if("Value".equals(nodeName)){
       Attr attr = (Attr)node;
       Element element = attr.getOwnerElement();
       // Local names are compared here, not the node names used elsewhere.
       if ("Item".equals(element.getLocalName()))
         return "OnAttributes".equals(element.getParentNode().getLocalName());
     }
     return false;
  }
  
  private JboAttribute findAttribute(DependencyContext context){
    JboBaseObject baseObject = Utils.getJboBaseObject(getXmlContext(context).getModel());
    String attrName = getValue(context);
    // A null base object yields null.
    return (baseObject != null) ? ((JboObject) baseObject).findAttributeByName(attrName) : null; 
  }
  

  private JboAttribute findListBindingAttribute(DependencyContext context, 
                                                Element attrArrayElem) {
      Element listBindingElem = (Element)attrArrayElem.getParentNode();
      JboAttribute attribute;
      // Only AttrNames and DerivedAttrNames arrays under a ListBinding name view attributes. Any
      // other array yields null.
      if (listBindingElem.getNodeName().equals("ListBinding")){
          String elementName = attrArrayElem.getAttribute("Name");
          if (elementName.equals("AttrNames") || 
              (elementName.equals("DerivedAttrNames")))
              attribute = findViewAttribute(context);
          else
              attribute = null;          
      }
      else
          attribute = null;
      return attribute;
  }
  
  /**
   * Get the attribute for this reference on the XML model
   * @param context dependency context
   * @return defined attribute, or null if not exists
   * @see #getAttribute
   */
  protected JboViewAttr findViewAttribute(DependencyContext context) {    
    Node node = getNode(context);
    // EntityAttrName names an entity attribute, so it never maps to a view attribute.
    if (node.getNodeName().equals(A_ENTITY_ATTR_NAME))
      return null;

    JboBaseObject baseObject = Utils.getJboBaseObject(getXmlContext(context).getModel());
    if (!(baseObject instanceof JboView))
      return null;
    JboView view = (JboView) baseObject;
    String viewAttrName = getValue(context);
    return view.getViewAttr(viewAttrName);
  }

  protected JboEntityAttr findEntityAttribute(DependencyContext context) {
    JboBaseObject baseObject = Utils.getJboBaseObject(getXmlContext(context).getModel());
    String entityAttrName = getValue(context);
    // The entity lookup runs first. On a view, only an EntityAttrName node is resolved, through
    // the view attribute named by its owner element.
    if (baseObject instanceof JboEntity) {
      JboEntity entity = (JboEntity)baseObject; 
      JboEntityAttr eAttr = (JboEntityAttr)entity.findAttributeByName(entityAttrName);
      if (eAttr != null) return eAttr;
    }
        
    if (!(baseObject instanceof JboView))
      return null;

    JboView view = (JboView) baseObject;
    Node node = getNode(context);

    if (node.getNodeName().equals(A_ENTITY_ATTR_NAME)) {
      Element viewAttrEl = ((Attr) node).getOwnerElement();
      String viewAttrName = viewAttrEl.getAttribute("Name");
      JboViewAttr viewAttr = view.getViewAttr(viewAttrName);
      return (viewAttr != null) ? viewAttr.getEntityAttr() : null;
    } else {
      Util.logFinest("can not find entity attribute " + getValue(context));
      return null;
    }
  }    

  private String getOwningAttributeNodeName(Node resId) {
    if (resId == null) {
      return null;
    }

    String attrNodeName = resId.getNodeName();
    // For ResId, the owning element is three levels above the attribute's owner element. Other
    // node names are returned unchanged.
    if (attrNodeName.equals("ResId")) {
      Node propElem = ((Attr) resId).getOwnerElement();
      Node attrNode = (null != propElem)?propElem.getParentNode():null;
      // walk up from the resource property to the element owning it
      attrNode = attrNode.getParentNode().getParentNode();
      attrNodeName = attrNode.getNodeName();
    }

    return attrNodeName;
  }
  
}
