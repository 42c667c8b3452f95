/*
 * Lets the user change the Type of a business components attribute and then refactor its usages.
 * getDeclaration finds the Type declaration of the Attribute element named by the single selected
 * element in the XML model. handleEvent accepts only a TypeDeclaration, reads the current Type and
 * the owning attribute's name, builds a ChangeTypeDialog and passes it to the inherited
 * executeOperation overload. The four-argument-plus executeOperation override packs the
 * declaration, title and value info into XdfSearchCriteria tagged with this command's ID and
 * starts the refactoring. doChanges applies changes only for search operations this handler
 * handles.
 */
package oracle.jbo.dt.dependency.operation;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.refactoring.xdf.criteria.XdfSearchCriteria;
import oracle.bali.xml.model.Selection;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.ValueInfo;
import oracle.bali.xml.model.dependency.XmlDeclaration;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.Project;
import oracle.javatools.util.Pair;
import oracle.jbo.dt.dependency.Res;
import oracle.jbo.dt.dependency.ui.ChangeTypeDialog;
import oracle.jbo.dt.dependency.xdf.TypeDeclaration;
import oracle.jbo.dt.dependency.xdf.Utils;
import oracle.jdeveloper.refactoring.model.SearchOperation;
import oracle.jdeveloper.refactoring.model.UsageModel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Handles <code>Type</code> attribute changes for JBO Attributes in an
 * XML file.
 */
public class ChangeTypeHandler extends OperationHandler
{
  private static final String cmdName = "ADFbc_CHANGE_TYPE";

  /**
   * The ID is looked up or created by name once, when the class loads, and getOperationType
   * returns that same name.
   */
  public static final int CHANGE_TYPE_ID = Ide.findOrCreateCmdID(cmdName);

  @Override
  protected boolean handleEvent(Pair<Declaration, Integer> declaration,
                                DependencyContext dc, Context context,
                                JDevXmlContext xmlContext)
  {
    Declaration d = declaration.getFirst();
    if (d instanceof TypeDeclaration)
    {
      TypeDeclaration decl = (TypeDeclaration)d;
      // get the declarations attribute node so we can get the current Type value
      Element attributeNode = getDeclarationElement(dc, decl);
      String oldType = attributeNode.getAttribute("Type");

      String attributeName = decl.getOwningAttribute();

      // Both the old Type and the owning attribute name are needed to show the dialog; if either
      // is null the event falls through and false is returned.
      if (oldType != null && attributeName != null)
      {
        String title = Res.format(Res.CHANGE_TYPE, attributeName);

        ChangeTypeDialog dialog = new ChangeTypeDialog(dc, context, 
                                                       xmlContext.getModel(), 
                                                       decl, 
                                                       title, 
                                                       oldType);
        // The dialog goes to the inherited overload together with the old Type and the title built
        // above.
        executeOperation(context, xmlContext, decl, oldType, title, dialog);

        return true;
      }
    }

    return false;
  }

  /**
   * Finds the declaration for a Type attribute change.
   *
   * @param dc the dependency context
   * @param xmlContext the xml
   * @return the declaration
   */
  @Override
  protected Pair<Declaration, Integer> getDeclaration(DependencyContext dc,
                                                      XmlContext xmlContext)
  {
    // For a selected element with Name="Price" this builds //bc4j:Attribute[@Name='Price'] and
    // asks for that element's Type declaration.
    String attributeName = getAttributeName(xmlContext);
    return Utils.findDeclaration(dc, xmlContext, 
                                 "//bc4j:Attribute[@Name='" + attributeName + 
                                 "']", "Type");
  }

  @Override
  public void executeOperation(JDevXmlContext xmlContext, Context ideContext,
                               XmlDeclaration decl, ValueInfo valueInfo,
                               String title, boolean preview)
  {
    // The criteria are tagged with CHANGE_TYPE_ID, the same ID registered for this handler's
    // command name.
    XdfSearchCriteria criteria =
      new XdfSearchCriteria(xmlContext, CHANGE_TYPE_ID);

    criteria.setXmlDeclaration(decl);
    criteria.setDisplayName(title);
    criteria.setValueInfo(valueInfo);

    // preview is passed through unchanged, so the caller chooses whether the refactoring is
    // previewed.
    runRefactoring(ideContext, criteria, preview);
  }

  @Override
  protected String getOperationType()
  {
    return cmdName;
  }

  /**
   * Reads the selection under the model's read lock, which the finally block releases even if
   * reading the selection throws; returns null unless exactly one node is selected and that node
   * is an Element.
   */
  private String getAttributeName(XmlContext xmlContext)
  {
    String attributeName = null;
    XmlModel model = xmlContext.getModel();
    try
    {
      model.acquireReadLock();
      Selection s = model.getSelection();
      Element element = null;
      if (s != null && s.getSelectedNodesCount() == 1)
      {
        Node n = s.getFirstSelectedNode();
        if (n instanceof Element)
        {
          element = (Element)n;
          attributeName = element.getAttribute("Name");
        }
      }
    }
    finally
    {
      model.releaseReadLock();
    }
    return attributeName;
  }

  public boolean doChanges(SearchOperation searchOperation,
                           UsageModel usageModel, Project project)
  {
    // we need to check if we are a change type operation in the first place, if not, just return true
    if (handlesOperation(searchOperation))
      return super.doChanges(searchOperation, usageModel, project);
    else
      return true;
  }
}
