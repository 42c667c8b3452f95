/*
 * Declaration for the Name attribute of an application module. Renaming is done by the
 * ObjectDeclaration superclass, and after a successful result the JboAppModule behind the
 * declaration is told to update its data control.
 */
package oracle.jbo.dt.dependency.xdf;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.CommandResult;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.ValueInfo;
import oracle.jbo.dt.objects.JboAppModule;
import oracle.jbo.dt.objects.JboBaseObject;

import org.w3c.dom.Node;

/**
 * an object representing the Name attribute of the Application Module XML node
 */
public class AppModuleDeclaration 
  extends ObjectDeclaration
{
  /**
   * constructor
   */
  public AppModuleDeclaration(XmlContext xmlContext, 
                              Node node,
                              int startIndex, 
                              int endIndex)
  {
    super(xmlContext, node, startIndex, endIndex);
  }
  
  protected CommandResult renameImpl(DependencyContext context,
                                               ValueInfo value)
  {
    CommandResult result = super.renameImpl(context, value);
    // A failed rename is returned as is, and the data control is not touched.
    if (isResultOK(result))
    {
      // Also rename the associated data control.
      JboBaseObject baseObject = getJboBaseObject(context);
      if (baseObject instanceof JboAppModule)
      {
        JboAppModule jboAppModule = (JboAppModule)baseObject;
        // Receives the name as it was before the rename.
        jboAppModule.updateDataControl(value.getOldValue());
      }
    }
    return result;
  }
}
