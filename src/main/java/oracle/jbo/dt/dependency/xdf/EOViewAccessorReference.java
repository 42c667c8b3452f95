/*
 * Resolves a reference whose value combines an entity usage name and a view accessor name to the
 * matching view accessor on that usage's entity. The current file's base object is treated as a
 * view. Its extended usage list is searched for an entity usage named by the value's parent name,
 * and that entity, with substitutions applied, is then searched for an accessor named by the
 * value's short name. The full name and the declaring model both come from this one lookup, and
 * each is null when any step finds nothing.
 */
package oracle.jbo.dt.dependency.xdf;

import java.util.ArrayList;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.jbo.dt.objects.JboEntity;
import oracle.jbo.dt.objects.JboEntityUsage;
import oracle.jbo.dt.objects.JboView;
import oracle.jbo.dt.objects.JboViewAccessor;

import org.w3c.dom.Node;

public class EOViewAccessorReference
  extends NameReference
{
  public EOViewAccessorReference(XmlContext xmlContext, Node node, int startIndex, int endIndex)
  {
    super(xmlContext, node, startIndex, endIndex);
  }

  protected String getFullName(DependencyContext context)
  {
    JboViewAccessor va = getViewAccessor(context);
    return va != null ? va.getFullName() : null;
  }

  protected XmlModel findDeclarationModel(DependencyContext context)
  {
    JboViewAccessor va = getViewAccessor(context);
    if (va != null) {
      // The declaration lives in the model of the accessor's owning base object, looked up by full
      // name relative to the current context; the result is null if that context is not found.
      String objectName = va.getOwningBaseObject().getFullName();
      XmlContext xmlContext = Utils.findBusinessComponentContext(getXmlContext(context), objectName);
      return xmlContext != null ? xmlContext.getModel() : null;
    } else
      return null;
  }

  private JboViewAccessor getViewAccessor(DependencyContext context)
  {
    XmlContext xmlContext = getXmlContext(context);
    // The cast assumes the current file's base object is a JboView; a null base object leads to a
    // null accessor.
    JboView view = (JboView) Utils.getJboBaseObject(xmlContext.getModel());
    String value = getNode(context).getNodeValue();
    return view != null ? getViewAccessor(view, value) : null;
  }

  private JboViewAccessor getViewAccessor(JboView view, String listVoName)
  {
    ArrayList usages = view.getExtendedUsagesList();
    String usageName = Utils.getParentName(listVoName);
    String vaName = Utils.getShortName(listVoName);
    for (int i = 0; i < usages.size(); i++) {
      Object o = usages.get(i);
      // Non-entity usages are skipped, and the first usage with a matching name decides the result
      // even if its entity lacks the accessor.
      if (o instanceof JboEntityUsage) {
        JboEntityUsage usage = (JboEntityUsage) o;
        if (usageName.equals(usage.getName())) {
          return getViewAccessor(usage.getEntityWithSubstitutions(), vaName);
        }
      }
    }
    return null;
  }

  private JboViewAccessor getViewAccessor(JboEntity entity, String vaName)
  {
    // When getEntityWithSubstitutions yields no entity, there is no accessor to return.
    if (entity == null)
      return null;

    ArrayList vaList = entity.getExtendedViewAccessorList();
    for (int j = 0; j < vaList.size(); j++) {
      JboViewAccessor viewAccessor = (JboViewAccessor) vaList.get(j);
      if (vaName.equals(viewAccessor.getName())) {
        return viewAccessor;
      }
    }
    return null;
  }
}
