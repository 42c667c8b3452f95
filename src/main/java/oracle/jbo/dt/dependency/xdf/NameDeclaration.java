package oracle.jbo.dt.dependency.xdf;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.FindUsagesCallback;
import oracle.jbo.dt.objects.JboBaseObject;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class NameDeclaration extends ADFbcDeclaration 
{
  
  public static final String NAME_DECLS     = "ADF_BC_NAME";
  public static final String REF_KEY        = "ADF_BC_NAME_REF";
  

  public NameDeclaration(XmlContext context, Node node, int start, int end)
  {
    super(context, node, start, end);
    
    // REF_KEY is also the key NameReferenceFactory gives its index entries, so declarations and
    // references meet under one key.
    key = REF_KEY;
    decl = NAME_DECLS;
  }
  

  /**
   * The full name is the owning object's full name plus the local value. For example, owner
   * "pkg.EmpEO" and value "Sal" give "pkg.EmpEO.Sal".
   */
  public String getFullName(DependencyContext ctx)
  {
    XmlContext context = getXmlContext(ctx);
    XmlModel parentModel = context.getModel();
   

    JboBaseObject parentObject = Utils.getJboBaseObject(parentModel);
    
    return parentObject.getFullName() + '.' + getValue(ctx);
  }
  
  /**
   * Declarations are indexed by the bare attribute text. References are indexed by the short name,
   * so the two match on the local part.
   */
  protected String getKeyValue(XmlModel model, Node node)
  {
    return node.getNodeValue();
  }


  /**
   * Override base impl. Accessor attributes and view link accessors may be
   * deleted only if there are no references to the name.
   */
  public boolean allowCascadeDelete(DependencyContext ctx)
  {
    // This cast assumes the declaration node is always an attribute.
    Attr node = (Attr) getNode(ctx);
    Element parent = node.getOwnerElement();
    String pName = parent.getNodeName();
    
    // context-sensitive
    if ("AccessorAttribute".equals(pName) || "ViewLinkAccessor".equals(pName))
    {
      // doesn't allow cascade remove by default, but 
      // allows those 'name' has no usage
      FindUsagesCallback callback = new FindUsagesCallback();
      findUsages(ctx, callback);
      
      return callback.getReferences().isEmpty(); 
    }
    
    return super.allowCascadeDelete(ctx);
  }    
}
