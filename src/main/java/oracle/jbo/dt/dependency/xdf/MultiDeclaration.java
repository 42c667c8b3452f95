/*
 * Finds usages for an XML node whose text holds several declarations at once. It asks the model's
 * metadata resolver for a declaration factory for the node and expands the node's text into the
 * declarations that factory returns. It then passes the same context and callback to each
 * declaration's findUsages, so all their usages land in one callback. The display name is the
 * node's value.
 */
package oracle.jbo.dt.dependency.xdf;

import java.util.Collection;
import java.util.Iterator;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DeclarationFactory;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.DependencyUtils;
import oracle.bali.xml.model.dependency.FindUsagesCallback;
import oracle.bali.xml.model.dependency.XmlDeclaration;
import oracle.javatools.util.ModelUtil;

import org.w3c.dom.Node;

/** 
 * JDevelop Multi Declaration class. 
 */
public class MultiDeclaration extends XmlDeclaration 
{
  public MultiDeclaration(XmlContext context, Node node, int start, int end)
  {
    super(context, node, start, end);
  }
  
  
  public void findUsages(DependencyContext ctx, FindUsagesCallback callback)
  {
    XmlContext xmlcontext = getXmlContext(ctx);
    XmlModel model = xmlcontext.getModel();
    Node attr = getNode(ctx);
    
    DeclarationFactory factory = (DeclarationFactory)
      model.getXmlMetadataResolver().getDeclarationFactory(attr);
    
    // With no factory, or with empty text, nothing is reported and the callback is left untouched.
    if (factory != null)
    {
      String value = DependencyUtils.getTextContent(attr);
      
      if (ModelUtil.hasLength(value))
      {
        // A null collection is treated like an empty one.
        Collection infos = factory.getDeclarations(xmlcontext, attr, value);
    
        if (infos != null)
        {
          for (Iterator i=infos.iterator(); i.hasNext(); )
          {
            Declaration decl = (Declaration) i.next();
            
            //skip nested multi declarations so usages are not searched twice
            if (!(decl instanceof MultiDeclaration))
            {
              decl.findUsages(ctx, callback);
            }
          }
        }
      }
    }
  }
  
  protected String getDisplayNameImpl(DependencyContext ctx)
  {
    return getValue(ctx);
  }
}
