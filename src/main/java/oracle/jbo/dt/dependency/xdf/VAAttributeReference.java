/*
 * A reference from an attribute value to a view attribute reached through a view accessor. The
 * accessor name is either given to the constructor or read from the ViewAccName attribute on the
 * same element, and is then looked up in the business component object of the current document.
 * The view of that accessor both qualifies the full name and is searched for the attribute.
 */
package oracle.jbo.dt.dependency.xdf;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboNamedObject;
import oracle.jbo.dt.objects.JboView;
import oracle.jbo.dt.objects.JboViewAccessor;
import oracle.jbo.dt.objects.JboViewAttr;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;

public class VAAttributeReference extends AttributeReference {
  private static final String A_VIEWACCNAME = "ViewAccName";

  /**
   * Stays null until the first getView call when not given to the constructor, and is kept after
   * that.
   */
  private String viewAccessorName = null;

  public   VAAttributeReference(XmlContext xmlContext, Node node,
                                int start, int end) {
    super(xmlContext, node, start, end);
  }
  
  public VAAttributeReference(String viewAccessorName, XmlContext xmlContext, Node node,
                              int start, int end) {
    super(xmlContext, node, start, end);
    this.viewAccessorName = viewAccessorName;
  }

  protected String getFullName(DependencyContext context) {
    String fullName = getValue(context);
    JboView object = getView(context);
    if (object != null) {
      // With view "model.EmpView" and value "DeptId" the full name becomes "model.EmpView.DeptId";
      // without a view the bare value is used.
      fullName = object.getFullName() + '.' + fullName ;
    }

    return fullName;
  }

  protected JboViewAttr findViewAttribute(DependencyContext context) {
    JboView object = getView(context);
    if (object != null) {
      String attrName = getValue(context);
      // The found attribute is cast to JboViewAttr, and null is returned when no view can be
      // reached.
      return (JboViewAttr ) object.findAttributeByName(attrName);
    }

    return null;
  }

  private JboView getView(DependencyContext context) {
    JboBaseObject jboObject =
      Utils.getJboBaseObject(getXmlContext(context).getModel());

    if (jboObject == null) {
      return null;
    }

    if(viewAccessorName == null) {
      viewAccessorName =
        ((Attr)getNode(context)).getOwnerElement().getAttributeNS(null, A_VIEWACCNAME);
    }

    JboNamedObject object = jboObject.findContainedObjectByName(viewAccessorName);

    // A contained object that is missing or is not a view accessor gives no view.
    if (object instanceof JboViewAccessor) {
      return ((JboViewAccessor)object).getView();
    }

    return null;
  }
}
