/*
 * Reference to an attribute that a component overrides from a parent component. It matches an
 * AttributeDeclaration when both values are equal and the full names, built as base object name
 * plus "." plus value, are equal too. findDeclarationModel starts at the parent context and climbs
 * until a model holds an element with the same tag as the reference's owner element and a Name
 * equal to the value. When a full name can be resolved, updateReferenceImpl renames through a new
 * AttributeDeclaration built on this node in the owning component's context.
 */
package oracle.jbo.dt.dependency.xdf;

import oracle.bali.xml.gui.jdev.dependency.JDevDependencyContext;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.CommandResult;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.ValueInfo;
import oracle.bali.xml.model.task.ReadOnlyTask;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An object representing a reference to an overridden attribute.
 */
public final class AttributeOverrideReference
  extends AttributeReference {

  public AttributeOverrideReference(XmlContext xmlContext, Node node,
                            int startIndex, int endIndex)
  {
    super(xmlContext, node, startIndex, endIndex);
  }

  public boolean isReferenceFor(DependencyContext context, Declaration declaration)
  {
    if (declaration instanceof AttributeDeclaration)
    {
      AttributeDeclaration nameDecl = (AttributeDeclaration)declaration;

      String value = getValue(context);
      String refValue = nameDecl.getReferenceValue(context);
      // Short circuit test for values, avoids potentially expensive fullname 
      // test
      if (value.equals(refValue)) {
        String declFullName = nameDecl.getFullName(context);
        XmlContext xmlContext = getXmlContext(context);
        // For example, base object "EmpView" and value "Sal" give "EmpView.Sal", which must equal
        // the declaration's full name.
        String refFullName = Utils.getBaseObjectName(xmlContext) + '.' + refValue;
        return refFullName.equals(declFullName);
      }
    }
    return false;
  }
  
  protected XmlModel findDeclarationModel(DependencyContext context)
  {
     // Find the parent context ie the model for the component that holds 
     // this override
    XmlContext  xmlContext = 
      Utils.findParentContext(getXmlContext(context));
    // A component with no parent context has no declaration model.
    if (xmlContext == null) 
      return null;
    XmlModel xmlModel = xmlContext.getModel();
    final String name = getValue(context);
    // The node must be an Attr. The search looks only at elements with the same tag name as the
    // attribute's owner element.
    final String elementName = 
      ((Attr)getNode(context)).getOwnerElement().getNodeName();
    
    while ( xmlModel != null && !isDeclarationModel(xmlModel,elementName,name) ) 
    {
      XmlContext parentContext = Utils.findParentContext(xmlModel.getContext());
      xmlModel = (parentContext != null) ? parentContext.getModel() : null;
    }
    return xmlModel;
  }
  private boolean isDeclarationModel(XmlModel xmlModel,final String elementName,
                                     final String name)
  {
     return new ReadOnlyTask<Boolean>()
    {
      protected Boolean runImpl(AbstractModel model)
      {
        Element root = model.getDocument().getDocumentElement();
        // getElementsByTagName searches all descendants of the root, not only its direct children.
        NodeList elements = root.getElementsByTagName(elementName);
        int length = elements.getLength();
        for (int i = 0; i < length; i ++) {
          Element element = (Element)elements.item(i);
          if (name.equals(element.getAttributeNS(null,"Name"))) {
            return true;
          }
        }
        return false;
      }
    }.run(xmlModel);
  }

  @Override
  protected CommandResult updateReferenceImpl(DependencyContext context,
                                              ValueInfo value)
  {
    Node node = getNode(context);
    String oldName = node.getNodeValue();
    String fullName = getFullName(context); 
    CommandResult result = null;
    // When the full name is null, the update falls back to the superclass.
    if (fullName != null) { // In this case it identifies the declaration too
      String objectName = Utils.getParentName(fullName);
      XmlContext xmlContext = 
          Utils.findBusinessComponentContext(getXmlContext(context),objectName);
      AttributeDeclaration decl = 
        new AttributeDeclaration(xmlContext,node,0,oldName.length());
      JDevDependencyContext dc = new JDevDependencyContext();
      // Runs with a new JDevDependencyContext instead of the caller's context.
      result = decl.renameImpl(dc,value);     
    } else {
        result = super.updateReferenceImpl(context,value);
    }
    return result;
  }
}
