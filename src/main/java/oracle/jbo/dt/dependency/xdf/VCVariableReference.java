package oracle.jbo.dt.dependency.xdf;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;

import org.w3c.dom.Node;

/**
 * Reference to a variable.
 */
public class VCVariableReference extends NameReference
{
  public VCVariableReference(XmlContext xmlContext, Node node, int startIndex, int endIndex)
  {
    super(xmlContext, node, startIndex, endIndex);
  }

  /**
   * Check whether the other declaration is for this reference.  The variable 
   * reference has a name of the form "this.VOAccessor.MyViewAttr1" or 
   * "MyViewAttr". Here we assume there always exists a defintion in the same 
   * XML file. We fetch the value and compare it to the referenceValue of
   * the other declaration. 
   * @param context  see super method
   * @param decl  see super method
   * @return  see super method
   */
  public boolean isReferenceFor(DependencyContext context, Declaration decl)
  {
    // Only a NameDeclaration can match. Every other declaration type returns false.
    if (decl instanceof NameDeclaration)
    {
      NameDeclaration nameDecl = (NameDeclaration) decl;
      String value = getFullName(context);
      String refValue = nameDecl.getReferenceValue(context);
      if (value.equals(refValue))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Declarations are looked up only in the same model as this reference.
   */
  protected XmlModel findDeclarationModel(DependencyContext context)
  {
    return getXmlContext(context).getModel();
  }
    
  protected String getFullName(DependencyContext context)
  {
    String fullName = super.getFullName(context);
    // Drops the first getStartIndex() characters of the inherited full name. With the start index
    // of 1 set by VCItemValueReferenceFactory, one leading character is removed.
    return fullName.substring(getStartIndex());
  }
}
