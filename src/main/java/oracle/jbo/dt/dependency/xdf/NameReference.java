/*
 * Resolves an attribute value that names a child of a business-component object, such as an
 * attribute or accessor, to its declaration. findNamedObject turns the value into an owning base
 * object: for a qualified value it uses the parent part, and otherwise the object of the current
 * model. It then searches that object's child list and the child lists of its super objects.
 * isReferenceFor uses the result to compare full dotted names with a NameDeclaration.
 * findDeclarationModel uses it to choose the XML model where the declaration should be found.
 */
package oracle.jbo.dt.dependency.xdf;

import java.util.ArrayList;
import java.util.logging.Level;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.jbo.dt.dependency.Util;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboNamedObject;

import org.w3c.dom.Node;

public class NameReference extends ADFbcReference 
{

  public NameReference(XmlContext context, Node node, int start, int end)
  {
    super(context, node, start, end);
    
    decl = NameDeclaration.NAME_DECLS;
  }
  

  /**
   * Returns true only when the declaration is a NameDeclaration, this value equals its reference
   * value, the named object is found, and the two full names match. If no named object is found,
   * fromRef stays null and the method falls through to false.
   */
  public boolean isReferenceFor(DependencyContext ctx, Declaration decl)
  {
    if( decl instanceof NameDeclaration)
    {
      NameDeclaration nameDecl = (NameDeclaration)decl;
      String name = getValue(ctx);
      String declValue = nameDecl.getReferenceValue(ctx);
      
      if (name.equals(declValue))
      {
        //first check that the local names match,
        //then check that the full names match
        String fromDecl = nameDecl.getFullName(ctx);
        JboNamedObject attr = findNamedObject(ctx);
        
        if (attr == null)
        {
          Util.log(Level.FINE, "can not find named object "+ getFullName(ctx));
        }
        String fromRef = attr != null ? attr.getFullName() : null;
        
        if( fromRef != null )
        {
          //a name without a dot is qualified with its owner's full name
          if (fromRef.indexOf('.') < 0
            && attr != null
            && attr.getObjectOwner() != null)
          {
            fromRef = attr.getObjectOwner().getFullName() + '.' + name;
          }
          
          return fromDecl.equals(fromRef);
        }
      }
    }
    
    return false;
  }
  

  /**
   * Returns null when the named object cannot be found or when no XML context is located for the
   * chosen object.
   */
  protected XmlModel findDeclarationModel(DependencyContext ctx)
  {
    // the declaration is associated with the named object
     
    JboNamedObject  attr = findNamedObject(ctx);
    //attribute is not found!!
    if (attr == null)
    {
      Util.log(Level.FINE, "can not find attribute "+ getFullName(ctx));
      return null;
    }
    
    String fullRealName = attr.getFullName();
    String objName = getFullName(ctx);
    
    // a qualified name that differs from the real full name is looked up
    // through its owning business component
    if (Utils.getStartIndex(objName) != 0 
      && !fullRealName.equals(objName))
    {
      // Only the parent part of the qualified value is used to locate the business component.
      objName = Utils.getParentName(objName);
      XmlContext target = Utils.findBusinessComponentContext(
        getXmlContext(ctx), objName);
      
      return target != null ? target.getModel() : null;  
    }
    else
    {
      //simply find Object Decl, 'validate()' should have done more
      XmlContext target = Utils.findXmlContext(
        getXmlContext(ctx), attr.getOwningBaseObject());
    
      return target != null ? target.getModel() : null;
    }
    
  }
  
  /**
   * This is the raw attribute value, which may be qualified with dots.
   */
  protected String getFullName(DependencyContext ctx)
  {
    return getNode(ctx).getNodeValue();
  }  

  
  /**
   * A null value leaves the object null and the attribute name null. The search below then returns
   * null at once, because its loop never runs.
   */
  private JboNamedObject findNamedObject(DependencyContext ctx)
  {
    String name = getFullName(ctx);
    String attrName = name;
    
    JDevXmlContext context = (JDevXmlContext) getXmlContext(ctx);
    
    JboBaseObject object = null;
            
    int startIdx = name != null ? Utils.getStartIndex(name) : -1;
    
    if (name != null)
    {
      // A positive start index marks a qualified value: the parent part picks the business
      // component, and the short name is searched within it.
      if (startIdx > 0)
      {
        String objName = Utils.getParentName(name);
        object = Utils.findBusinessComponentObject(context, JboBaseObject.class, objName);
        attrName = Utils.getShortName(name);
      }
      else
      {
        //search name along 'parent-tree'
        object = Utils.getJboBaseObject(context.getModel());
      }
    }
    
    JboNamedObject attr = findNamedObject(attrName, object);
    
    if (attr == null)
    {
      Util.logFinest("can not find named object: " + name);
    }
    
    return attr;
  }
  
  /**
   * The first child whose name matches wins, so the object's own children are found before those
   * of its super objects. Returns null when baseObject is null or the chain runs out without a
   * match.
   */
  protected JboNamedObject findNamedObject(String attributeName, JboBaseObject baseObject)
  {
    //search name along 'parent-tree'
    JboBaseObject cur = baseObject;

    while( cur != null )
    {
      ArrayList attributes = cur.getChildList();

      if( attributes != null )
      {
        for( Object o : attributes )
        {
          JboNamedObject att = (JboNamedObject) o;
          if( attributeName.equals( att.getName() ) )
          {
            return att;
          }
        }
      }

      // Moves up to the super object. The loop ends when there is none left.
      cur = cur.getSuperObjectNoException( cur );
    }
    
    return null;    
  }  
}
