/*
 * Answers questions about a view object's generated Java classes: whether each kind is generated,
 * and what its class name, file URL and name suffix are. It also adds view-specific usage entries
 * to the shared class walk. Attribute and accessor entries go to row-level classes, and
 * usage-declaration accessor entries go to the row class. For resource bundle searches, attribute
 * declarations are redirected to the view attribute and name declarations to a matching bind
 * variable.
 */
package oracle.jbo.dt.dependency.java.object;

import java.net.URL;

import oracle.bali.xml.gui.jdev.dependency.JDevDependencyContext;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.FindUsagesCallback;
import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.jbo.dt.dependency.java.JavaClassType;
import oracle.jbo.dt.dependency.xdf.ADFbcDeclaration;
import oracle.jbo.dt.dependency.xdf.AccessorDeclaration;
import oracle.jbo.dt.dependency.xdf.AttributeDeclaration;
import oracle.jbo.dt.dependency.xdf.NameDeclaration;
import oracle.jbo.dt.dependency.xdf.UsageDeclaration;
import oracle.jbo.dt.dependency.xdf.Utils;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboAttribute;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboNamedObject;
import oracle.jbo.dt.objects.JboVariableHelper;
import oracle.jbo.dt.objects.JboView;
import oracle.jbodt.common.ResourceOwner;
import oracle.jdeveloper.refactoring.model.UsageModel;

public class JdfView extends JdfBaseObject
{
  public JdfView()
  {
  }

  /**
   * The view's component class is generated when its coll class flag is set. Both SDO class kinds
   * share one flag.
   */
  public boolean isClassGenerated(JboBaseObject object, JavaClassType type)
  {
    JboView vo = (JboView) object;
    switch (type)
    {
      case CollClass:
        // We never need to do any work for the collection class
        // because it only contains simple references
        return false;
      case ComponentClass:
        return vo.isCollClassGenerated();
      case ComponentInterface:
        return vo.isExportInterfaceNeeded();
      case ClientProxy:
        return vo.isClientProxyNeeded();
      case ClientRowProxy:
        return vo.isClientRowProxyNeeded();
      case RowInterface:
        return vo.isExportRowInterfaceNeeded();
      case SdoInterface:
        return vo.isSDOGenerated();
      case SdoImpl:
        return vo.isSDOGenerated();
      default:
        return super.isClassGenerated(object, type);
    }
  }

  /**
   * The SDO interface and SDO impl names are returned unqualified, matching how the other names
   * are compared and looked up in their source files.
   */
  public String getClassName(JboBaseObject object, JavaClassType type)
  {
    JboView vo = (JboView) object;
    switch (type)
    {
      case ComponentClass:
        return vo.getCollClassName();
      case ComponentInterface:
        return vo.getVOExportIntfClassName();
      case ClientProxy:
        return vo.getClientVOClassName();
      case ClientRowProxy:
        return vo.getClientRowClassName();
      case RowInterface:
        return vo.getRowExportIntfClassName();
      case SdoInterface:
        // SDO Name is just the unqualified name of the interface
        return vo.getSDOName();
      case SdoImpl:
        // Strip the package name from the fully qualified classname
        String sdoImplFullName = vo.getFullSDOImplClassName();
        // Keeps the text after the last dot. For example, "a.b.DeptImpl" has its last dot at 3,
        // giving "DeptImpl"; a name without a dot gives -1 + 1 = 0 and is returned whole.
        return 
          sdoImplFullName.substring(sdoImplFullName.lastIndexOf('.') + 1);
      case RowClass:
        return vo.getRowClassName();
      default:
        return super.getClassName(object, type);
    }
  }

  /**
   * Every URL here comes from the view object. A class type not listed falls back to the base
   * class.
   */
  public URL getClassURL(JboBaseObject object, JavaClassType type)
  {
    JboView vo = (JboView) object;
    switch (type)
    {
      case ComponentClass:
        return vo.getCollJavaFileURL();
      case ComponentInterface:
        return vo.getVOExportIntfFileURL();
      case ClientProxy:
        return vo.getClientVOFileURL();
      case ClientRowProxy:
        return vo.getClientRowFileURL();
      case RowInterface:
        return vo.getRowExportIntfFileURL();
      case SdoInterface:
        return vo.getSDOJavaFileURL();
      case SdoImpl:
        return vo.getSDOImplJavaFileURL();
      case RowClass:
        return vo.getJavaFileURL();
      default:
        return super.getClassURL(object, type);
    }
  }

  /**
   * The collection class is not listed here, so its suffix comes from the base class.
   */
  public String getSuffix(JavaClassType classType, JboApplication app)
  {
    switch (classType)
    {
      case ComponentClass:
        return JboView.getViewCollSuffix(app);
      case ComponentInterface:
        return JboView.getViewCollExportIntfSuffix(app);
      case ClientProxy:
        return JboView.getViewCollClientSuffix(app);
      case ClientRowProxy:
        return JboView.getViewRowClientSuffix(app);
      case RowInterface:
        return JboView.getViewRowExportIntfSuffix(app);
      case SdoInterface:
        return JboView.getViewSDOSuffix(app);
      case SdoImpl:
        return JboView.getViewSDOImplSuffix(app);
      case RowClass:
        return JboView.getViewRowSuffix(app);
      case DefClass:
        return JboView.getViewDefSuffix(app);
    }
    return super.getSuffix(classType, app);
  }
  
  /**
   * For an attribute declaration, the search target becomes the view attribute named by the
   * reference value. For a name declaration, it becomes the matching bind variable helper, or
   * stays the view when no variable is found.
   */
  public void createResourceBundleUsages(Project project, UsageModel um, 
                                         JboNamedObject obj, 
                                         ADFbcDeclaration decl, 
                                         FindUsagesCallback cb)
  {
    Object o = obj;
    if (decl instanceof AttributeDeclaration)
    {
      JboView vo = (JboView) obj;
      DependencyContext ctx = new JDevDependencyContext();
      String attrName = decl.getReferenceValue(ctx);
      o = vo.findAttributeByName(attrName);
    }
    else if (decl instanceof NameDeclaration)
    {
      JboView vo = (JboView) obj;
      DependencyContext ctx = new JDevDependencyContext();
      String attrName = decl.getReferenceValue(ctx);
      JboVariableHelper varHelper = Utils.getVariable(vo, attrName);
      if (varHelper != null)
        o = varHelper;
    }
    super.createResourceBundleUsages(project, um, (JboNamedObject) o, decl, cb);
  }

  /**
   * Attribute and accessor entries are added only for row-level class types. Usage declarations
   * add accessor entries only in the row class, through an overload that takes no object.
   */
  protected void createClassUsages(Project project, UsageModel um, 
                                   JavaClassType cls, JboBaseObject object, 
                                   ADFbcDeclaration decl, String className,
                                   URL url, JavaClass javaClass)
  {
    // Do the common parts
    super.createClassUsages(project, um, cls, object, decl, className, url, javaClass);
    
    // Do the View-specific parts
    if (cls.isRowLevel() && decl instanceof AttributeDeclaration)
      createAttributeEntry(project, um, object, decl, javaClass);

    if (cls.isRowLevel() && decl instanceof AccessorDeclaration)
      createAccessorEntry(project, um, object, decl, javaClass);

    if (decl instanceof UsageDeclaration)
    {
      if (cls.equals(JavaClassType.RowClass))
        createAccessorEntry(project, um, decl, javaClass);
    }
  }
  
  /**
   * A bind variable helper is resolved to its owner, so resource bundle lookups for variables use
   * the owning object's resources.
   */
  protected ResourceOwner getResourceOwner(JboNamedObject obj)
  {
    if (obj instanceof JboAttribute)
      return ((JboAttribute) obj).getResourceOwner();
    if (obj instanceof JboVariableHelper)
      return ((JboVariableHelper) obj).getOwner();
    return super.getResourceOwner(obj);
  }

  /**
   * A view message bundle is accepted when it is named after the view plus "RowImplMsgBundle",
   * e.g. "DeptView" gives "DeptViewRowImplMsgBundle".
   */
  protected boolean isMsgBundleClassName(JavaClassType cls, String className, String objName)
  {
    if (cls.equals(JavaClassType.MsgBundleClass) && 
        className.equals(objName + "RowImplMsgBundle"))
      return true;
    return false;
  }
}
