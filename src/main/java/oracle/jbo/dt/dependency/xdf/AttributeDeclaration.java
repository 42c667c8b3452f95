package oracle.jbo.dt.dependency.xdf;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Iterator;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.CommandResult;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.ValueInfo;
import oracle.javatools.status.Severity;
import oracle.jbo.dt.dependency.RefactoringException;
import oracle.jbo.dt.dependency.Res;
import oracle.jbo.dt.objects.JboAttribute;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboDomain;
import oracle.jbo.dt.objects.JboEntity;
import oracle.jbo.dt.objects.JboObject;
import oracle.jbo.dt.objects.JboView;

import org.w3c.dom.Node;

/**
 * An object representing the ADF business component attribute declaration.
 * Attributes are declared in the XML model of the business object that owns 
 * them.
 */
public class AttributeDeclaration
  extends ADFbcDeclaration
{
  /**
   * The key used to reference and instance of this class in reference 
   * models.
   */
  public static final String NAME_DECLS = "ADF_BC_ATTR";
  public static final String REF_KEY     = "ADF_BC_ATTR_REF";
  private XmlModel mModel;
  private Node mNode;

  /**
   * constructor
   * @param xmlContext the contexts associated with this declaration 
   * @param node The node that holds the text associated with the logical  
   * end-point of this cross reference. For AttributeDeclaration is an XML 
   * attribute.
   * @param startIndex position of the first position in the node value of 
   * the attribute value associated with this endpoint.
   * @param endIndex position of char index that is one past the last char 
   * that is part of the attribute value associated witn this endpoint. 
   */
  public AttributeDeclaration(XmlContext xmlContext, Node node, 
                              int startIndex, int endIndex)
  {
    super(xmlContext, node, startIndex, endIndex);
    key = AttributeDeclaration.REF_KEY;
    decl = NAME_DECLS;
    // The model and node are kept so the rename checks can run without a DependencyContext.
    mModel = xmlContext.getModel();
    mNode = node;
  }

  public Class getObjectType(DependencyContext context)
  {
    XmlContext xmlContext = getXmlContext(context);
    XmlModel xmlModel = xmlContext.getModel();
    JboBaseObject baseObject = Utils.getJboBaseObject(xmlModel);
    return baseObject.getClass();
  }

  public String getFullName(DependencyContext context)
  {
    XmlContext xmlContext = getXmlContext(context);
    XmlModel xmlModel = xmlContext.getModel();
    JboBaseObject baseObject = Utils.getJboBaseObject(xmlModel);
    String name = getValue(context);
    // An owner named "model.EmpView" and an attribute "Ename" give "model.EmpView.Ename".
    return baseObject.getFullName()+"."+name;
  }

  protected String getKeyValue(XmlModel model, Node node)
  {
    return node.getNodeValue();
  }

  public void validate(DependencyContext context, String newName)
    throws PropertyVetoException
  {
    super.validate(context, newName);
    XmlModel model = getXmlContext(context).getModel();
    JboObject baseObject = (JboObject)Utils.getJboBaseObject(model);
    ArrayList attributes = baseObject.getExtendedAttributesList(false);
    // With no extended attribute list there is nothing to clash with, so the name is accepted.
    if (attributes == null)
      return;
    for (Iterator i = attributes.iterator(); i.hasNext(); )
    {
      JboAttribute attribute = (JboAttribute)i.next();
      // Any existing attribute with the new name vetoes the rename, and the event carries the
      // owning object's name as the old value.
      if (newName.equals(attribute.getName()))
      {
          String nodeName = getNode(context).getNodeName();
          String oldName = baseObject.getName();
          throw new PropertyVetoException(Res.format(Res.NAME_EXISTS, newName),
                                          new PropertyChangeEvent(this, nodeName,  oldName, newName));
      }
    }
  }

  protected CommandResult renameImpl(DependencyContext context,
                                               ValueInfo newName)
   {
     // When the owner is a view object with SDO generated, the rename is refused with an error
     // result and nothing is changed.
     if (hasSDO(context)) {
       Exception e = new RefactoringException(Res.EX_RENAME_SVC_USAGE, 
                           context, this);
       e.printStackTrace();
       return new CommandResult(Severity.ERROR, e.getMessage());
     }
    return super.renameImpl(context, newName);
  }

  private boolean hasSDO(DependencyContext context)
  {
    JboBaseObject owner = getJboBaseObject(context);
    if (owner instanceof JboView) {
      return ((JboView)owner).isSDOGenerated();
    }
    return false;
  }

  protected boolean supportsRename() {
    // Rename is offered only for attributes that are not domain attributes, overrides, or the
    // system effective date.
    return (!isDomainAttribute()   &&
            !isOverrideAttribute() &&
            !isSysEffectiveDated());
  }

  private boolean isOverrideAttribute() {
    JboBaseObject jboObject = Utils.getJboBaseObject(mModel);
    String name = mNode.getNodeValue();
    if (jboObject instanceof JboObject) {
      JboAttribute attr = ((JboObject)jboObject).findAttributeByName(name);
      return (attr != null && attr.isOverrideAttr());
    }
    return false;
  }

  public boolean isDomainAttribute() {
    JboBaseObject jboObject = Utils.getJboBaseObject(mModel);
    String name = mNode.getNodeValue();
    // Inside a domain, any attribute found under this name counts as a domain attribute.
    if (jboObject instanceof JboDomain) {
      JboAttribute attr = ((JboDomain)jboObject).findAttributeByName(name);
      return (attr != null);
    }
    return false;
  }

  private boolean isSysEffectiveDated() {
    JboBaseObject jboObject = Utils.getJboBaseObject(mModel);
    if (jboObject instanceof JboEntity) {
      JboEntity jboEntity = (JboEntity)jboObject;
      if (jboEntity.isEffectiveDated()) {
        String nodeValue = mNode.getNodeValue();
        // In an entity, SysEffectiveDate is blocked only when its columnType is "$none$". In a
        // view, it is blocked whenever the view is effective dated.
        if (nodeValue.equals("SysEffectiveDate")) {
          JboAttribute jboAttr = jboEntity.findAttributeByName(nodeValue);
          if (jboAttr != null && 
              jboAttr.getXMLAttribute(JboAttribute.PNAME_columnType).equals("$none$"))
            return true;
        }
      }
    } else if (jboObject instanceof JboView) {
        if (((JboView)jboObject).isEffectiveDated()) {
          String nodeValue = mNode.getNodeValue();
          if (nodeValue.equals("SysEffectiveDate")) 
            return true;
        }
    }
    return false;
  }
}
