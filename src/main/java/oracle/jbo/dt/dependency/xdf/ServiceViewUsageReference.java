/*
 * A usage reference held in a service view usage's attribute, matched against UsageDeclarations in
 * two ways. For application-module usages the qualified names are compared; for view-object usages
 * the values are compared first, and then the view reference found through the application
 * module's service support is compared by full name. Updating the reference logs a warning and
 * throws a RefactoringException, even though supportsUpdateReference returns true.
 */
package oracle.jbo.dt.dependency.xdf;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.CommandResult;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.ValueInfo;
import oracle.jbo.dt.dependency.RefactoringException;
import oracle.jbo.dt.dependency.Res;
import oracle.jbo.dt.dependency.Util;
import oracle.jbo.dt.objects.JboAppModule;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboSDOServiceViewUsage;
import oracle.jbo.dt.objects.JboViewReference;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ServiceViewUsageReference extends UsageReference
{
  public ServiceViewUsageReference(XmlContext xmlContext, Node node,
                                   int start, int end)
  {
    super(xmlContext, node, start, end);
  }

  @Override
  public boolean isReferenceFor(DependencyContext context, Declaration declaration)
  {
    // Declarations of any other kind never match.
    if (declaration instanceof UsageDeclaration)
    {
      UsageDeclaration usageDecl = (UsageDeclaration)declaration;
      boolean am = usageDecl.isAppModuleUsage(context);
      return am ? isReferenceForAM(context, usageDecl) :
             isReferenceForVO(context, usageDecl);	
    }
    return false;
  }

  @Override
  protected XmlModel findDeclarationModel(DependencyContext context)
  {
    // The declaration is looked up in the same model as this reference.
    return getXmlContext(context).getModel(); 
  }

  @Override
  protected CommandResult updateReferenceImpl(DependencyContext context, 
                                              ValueInfo value)
  {
    // Any attempt to rename through this reference is refused: the exception message is logged as
    // a warning and then thrown.
    RefactoringException ex =
      new RefactoringException(Res.EX_RENAME_SVC_USAGE, context, this);
    Util.logWarning(ex.getMessage());
    throw ex;
  }

  protected boolean supportsUpdateReference() {
    return true;
  }

  /**
   * Needs both an exact value match and a view reference whose full name equals the declaration's
   * full name; a missing view reference gives false.
   */
  private boolean isReferenceForVO(DependencyContext context, UsageDeclaration declaration)
  {
    String value = getValue(context);
    String refValue = declaration.getReferenceValue(context);
    if (value.equals(refValue))
    {
      JboViewReference vr = findViewReference(context);
      if (vr != null)
      {
        String refFullName = vr.getFullName();
        String declFullName = declaration.getFullName(context);
        Util.logFiner("View reference check " + declFullName);
        return refFullName.equals(declFullName);
      }
    }
    return false;
  }

  private boolean isReferenceForAM(DependencyContext context,
                                   UsageDeclaration declaration)
  {
    String value = getValue(context);
    String refValue = declaration.getFullName(context);
    // An unqualified value is qualified with the base object's full name when the declaration's
    // name is qualified, e.g. "U1" with base "p.AM" becomes "p.AM.U1".
    if (value.indexOf('.') < 0 && refValue.indexOf('.') > 0)
    {
      value =  getBaseObjectFullName(context) + '.' + value;
    }
    return value.equals(refValue);
  }

  private JboViewReference findViewReference(DependencyContext context)
  {
    // Only application modules have service view usages, so any other base object yields no view
    // reference.
    JboBaseObject baseObject = Utils.getJboBaseObject(getXmlContext(context).getModel());
    if (!(baseObject instanceof JboAppModule))
    {
      return null;
    }
    JboAppModule am = (JboAppModule)baseObject;
    Node node = getNode(context);
    // The usage name is read from the owner element's ViewUsageName attribute, and only when this
    // reference sits on that attribute.
    if (node.getNodeName().equals("ViewUsageName"))
    {
      Element svuEl = ((Attr)node).getOwnerElement();
      String svuName = svuEl.getAttribute("ViewUsageName");
      JboSDOServiceViewUsage svu =
        am.getServiceSupport().findServiceViewUsageByName(svuName);
      // When the usage is not found, or the node is some other attribute, the lookup falls through
      // to the log call and returns null.
      if (svu != null)
      {
        return svu.getViewReference(am);
      }
    }
    Util.logFinest("Cannot find view reference " + getValue(context));
    return null;
  }

}
