/*
 * Resolves a textual reference to an ADF Business Components object to its ObjectDeclaration,
 * where the reference is either a plain or qualified object name or a resource key EL expression.
 * findDeclaration locates the target object's XML model via findDeclarationModel and then looks
 * the name up in the "ADF_BC_OBJECT" map that the dependency traversal stores for that model.
 * isReferenceFor compares the reference and declaration values from the other direction. Each
 * model is read only while its read lock is held. canDeleteSafely marks references in xcfg
 * documents, or under a DesignTime element, as removable.
 */
package oracle.jbo.dt.dependency.xdf;

import java.util.HashMap;

import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.dependency.JDevDependencyContext;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.CommandResult;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.ValueInfo;
import oracle.bali.xml.model.traversal.TraversalData;
import oracle.jbo.dt.common.ResourceELResolver;
import oracle.jbo.dt.dependency.Util;
import oracle.jbo.dt.jdevx.ui.JdxXcfgNode;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;

public class ObjectReference extends ADFbcReference
{
  public ObjectReference(XmlContext xc, Node n, int s, int e)
  {
    super(xc, n, s, e);
  }
  
  @Override
  public boolean isReferenceFor(DependencyContext dc, Declaration decl)
  {
    if( decl instanceof ObjectDeclaration)
    {
      ObjectDeclaration nameDecl = (ObjectDeclaration)decl;
      Node n = getNode(dc);
      String value = n.getNodeValue();
      // resource key EL embedded into the file
      if(ResourceELResolver.isResKeyEL(value)){
        // For EL values the object name comes from the resource bundle named in the expression,
        // not from the reference's text range.
        return isELReferenceFor(dc, nameDecl, value);
      }
      String thisValue = getReferenceValue(dc);
      String refValue = nameDecl.getReferenceValue(dc);          
      // the declaration value is qualified but this reference is not
      if((refValue.indexOf('.') > 0) && thisValue.indexOf('.') < 0)
      {
        // strip the path
        refValue = refValue.substring(Utils.getStartIndex(refValue));
        // Only this case strips the declaration's qualifier; if both values are qualified, or only
        // this reference is, they must match exactly below.
        return refValue.equals(thisValue);
      }
      
      return thisValue.equals(refValue);
    }  
    return false;
  }
  
  // resource key EL embedded into the file
  private boolean isELReferenceFor(DependencyContext dc, 
                                   ObjectDeclaration nameDecl, 
                                   String value)
  {
    // Matches when the full object name derived from the EL's bundle equals the declaration's
    // reference value; no short-name fallback is tried here.
    String objName = getObjectNameFromResKeyEL(value);
    
    if(objName.equals(nameDecl.getReferenceValue(dc))){
      return true;
    }
    
    return false; 
  }
  
  @Override
  public Declaration findDeclaration(DependencyContext dc)
  {
    final String objectName = getObjectName(dc);
    final XmlModel objectXdfModel = findDeclarationModel(dc);    
    
    if (objectXdfModel != null) {
      try {
        objectXdfModel.acquireReadLock();
        // The traversal data is fetched for the target model's context, so the map read below
        // belongs to the declaring document, not to this one.
        final TraversalData tdata = dc.getTraversalData(objectXdfModel.getContext());
        
        if (tdata.containsKey("ADF_BC_OBJECT")) {
          final HashMap<String, ObjectDeclaration> declarations = (HashMap) tdata.get("ADF_BC_OBJECT");
          
          if (declarations.containsKey(objectName)) {
            return declarations.get(objectName);
          }
          else {
            // Fallback for maps keyed by short name, so a reference qualified with a package still
            // finds a declaration registered without one.
            final String objectShortName = Utils.getShortName(objectName);
            
            if (declarations.containsKey(objectShortName)) {
              final ObjectDeclaration d = declarations.get(objectShortName);
              
              //If the map contains a key for the short name only, re-register
              //that declaration under the full name so later lookups by full
              //name find it directly.
              declarations.remove(objectShortName);      
              declarations.put(objectName, d);
              
              return d;
            }
          }
        }
      }
      finally {
        objectXdfModel.releaseReadLock();
      }
    }
    
    // Reached when no model is found, when the traversal data lacks the map, or when neither the
    // full nor the short name is a key; callers get null.
    Util.logFinest("could not find object declaration for " + objectName);

    return null;
  }
  
  @Override
  protected XmlModel findDeclarationModel(DependencyContext dc)
  {
    final String objectName = getObjectName(dc);
    final XmlContext targetContext = Utils.findBusinessComponentContext(getXmlContext(dc), objectName);
    return (targetContext != null) ? targetContext.getModel() : null;    
  }
  
  protected String getObjectName(DependencyContext dc)
  {
    // The lock is taken on this reference's own model because the node text is read from it.
    XmlModel model = getXmlContext(dc).getModel();
    model.acquireReadLock();
    try
    {
      Node node = getNode(dc);
      String value = DomUtils.getTextNodeValue(node);
      // resource key EL embedded into the file
      if(ResourceELResolver.isResKeyEL(value)){
        return getObjectNameFromResKeyEL(value);
      }
      
      // The substring starts at 0 rather than at the reference's start offset, so any package
      // qualifier is kept; the factory sets the end offset to the text length, which gives the
      // whole value.
      return value.substring(0, getEndIndex());
    }
    finally
    {
      model.releaseReadLock();
    }    
  }

  // resource key EL embedded into the file
  private String getObjectNameFromResKeyEL(String value){
    String bundleName = Utils.getBundleNameFromEL(value);
    return Utils.getObjectFullNameFromResouceBundleName(bundleName);
  }
  
  @Override
  protected CommandResult updateReferenceImpl(DependencyContext dc, ValueInfo newvi)
  {
    // Delegates unchanged to the superclass update.
    return super.updateReferenceImpl(dc, newvi);
  }
  
  public boolean canDeleteSafely(JDevDependencyContext jddc)
  {
    XmlContext xc = getXmlContext(jddc);
    // Only IDE-backed contexts expose the owning IDE document; other contexts go straight to the
    // DesignTime check.
    if (xc instanceof JDevXmlContext)
    {
      // a reference from an xcfg document is safe to delete
      Object owningDocument = ((JDevXmlContext)xc).getIdeDocument();
      if (owningDocument instanceof JdxXcfgNode)
        return true;
    }
    // a reference inside a DesignTime section is safe to delete
    Node n = getNode(jddc);
    if (n instanceof Attr)
    {
      Node ne = ((Attr)n).getOwnerElement();
      // Walks from the attribute's element up through every ancestor until getParentNode returns
      // null, so an element named DesignTime at any depth qualifies.
      while (ne != null)
      {
        String nodeName = ne.getNodeName();
        if (nodeName.equals("DesignTime"))
          return true;
        ne = ne.getParentNode();
      }
    }
    // Non-attribute nodes, and attributes outside DesignTime in non-xcfg documents, are reported
    // as not removable.
    return false;
  }

}
