/*
 * Renames an ADF Business Components declaration. handleEvent reads the declaration element's Name
 * attribute and opens a RenameDialog. The base executeOperation then turns the confirmed new name
 * into a ValueInfo and calls this class's executeOperation, which builds rename criteria and runs
 * the refactoring. handleUpdateImpl narrows the base enablement to declarations that support
 * "renameCommand".
 */
package oracle.jbo.dt.dependency.operation;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.dependency.JDevDependencyContext;
import oracle.bali.xml.gui.jdev.refactoring.xdf.criteria.XdfCriteriaUtils;
import oracle.bali.xml.gui.jdev.refactoring.xdf.criteria.XdfSearchCriteria;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.ValueInfo;
import oracle.bali.xml.model.dependency.XmlDeclaration;
import oracle.ide.Context;
import oracle.javatools.util.Pair;
import oracle.jbo.dt.dependency.Util;
import oracle.jbo.dt.dependency.ui.RenameDialog;
import oracle.jbo.dt.dependency.xdf.ADFbcDeclaration;
import oracle.jbo.dt.dependency.xdf.Utils;
import oracle.jbo.dt.objects.JboException;
import oracle.jbo.dt.objects.Res;

import org.w3c.dom.Element;

public final class RenameHandler extends OperationHandler
{

  public RenameHandler()
  {
  }

  protected boolean handleEvent(Pair<Declaration, Integer> declaration, DependencyContext dc, Context context, JDevXmlContext xmlContext)
  {
    Declaration d = declaration.getFirst();
    // Only ADFbcDeclaration instances are renamed; any other declaration leaves the event
    // unhandled.
    if(d instanceof ADFbcDeclaration)
    {
      ADFbcDeclaration decl = (ADFbcDeclaration)d;
      Element attributeNode = getDeclarationElement(dc, decl);
      String oldName = attributeNode.getAttribute("Name");
      if(oldName != null)
      {
        String title = Util.getRenameTitle(oldName);
        RenameDialog dialog = new RenameDialog(dc, context, xmlContext.getModel(), decl, title, oldName);
        // Any throwable from the dialog or the refactoring is logged as a warning. Once the dialog
        // has been set up, the event counts as handled.
        try
        {
          // A failed refactoring surfaces here as the JboException thrown by executeOperation and
          // is only logged.
          executeOperation(context, xmlContext, decl, oldName, title, dialog);
        }
        catch(Throwable t) { Util.logWarning(t.getMessage()); }
        return true;
      }
    }
    return false;
  }

  public Boolean handleUpdateImpl(Context context, JDevXmlContext xmlContext)
  {
    // The base rules run first. Only when they allow the action is the declaration looked up
    // again, from the context's own XML context, and checked for rename support. If no declaration
    // is found, the base answer stands.
    Boolean update = super.handleUpdateImpl(context, xmlContext);
    if(update.booleanValue())
    {
      JDevDependencyContext dc = new JDevDependencyContext();
      Pair<Declaration, Integer> pair = Utils.findDeclaration(dc, JDevXmlContext.getXmlContext(context));
      Declaration decl = pair != null ? pair.getFirst() : null;
      if(decl != null)
        return Boolean.valueOf(decl.supportsCommand("renameCommand"));
    }
    return update;
  }

  public void executeOperation(JDevXmlContext xmlContext, Context ideContext, XmlDeclaration decl, ValueInfo valueInfo, String title, boolean preview)
  {
    // The new and old names reach the criteria through setValueInfo after creation, since the
    // criteria are built only from the context, declaration and title.
    XdfSearchCriteria refactorCriteria = XdfCriteriaUtils.createRenameCriteria(xmlContext, decl, title);
    refactorCriteria.setValueInfo(valueInfo);
    // If the refactoring reports failure, the error text is resource string 39, a blank line and
    // the attempted new name.
    if(!runRefactoring(ideContext, refactorCriteria, preview))
      throw new JboException(Res.getString(39) + "\n\n" + valueInfo.getNewValue());
  }
}
