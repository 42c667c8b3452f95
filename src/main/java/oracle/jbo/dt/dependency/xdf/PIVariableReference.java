/*
 * Resolves a Variable attribute inside a view accessor or view usage to the NameDeclaration of a
 * variable of the view object that this element names. getObjectName climbs from the attribute's
 * element to the nearest ViewAccessor or ViewUsage ancestor and reads its ViewObjectName.
 * isReferenceFor and findDeclarationModel both depend on it and treat its failure as no match.
 */
package oracle.jbo.dt.dependency.xdf;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PIVariableReference extends VCVariableReference {

    private static final String E_VIEWACCESSOR = "ViewAccessor";
    private static final String E_VIEWUSAGE = "ViewUsage";
    private static final String A_VIEWOBJECT = "ViewObjectName";

    public PIVariableReference(final XmlContext xc, final Node n, final int s, final int e) {
        super(xc, n, s, e);
    }

    @Override
    public boolean isReferenceFor(final DependencyContext dc, final Declaration decl) {
        if (decl instanceof NameDeclaration) {
            NameDeclaration nameDecl = (NameDeclaration) decl;
            String declName = nameDecl.getFullName(dc);
            String shortName = Utils.getShortName(declName);
            String refValue = getValue(dc);
            // The short-name check runs first, and the view object comparison only runs when the
            // variable names agree.
            if (refValue.equals(shortName)) {
                try {
                    String declViewObjectName = Utils.getParentName(declName);
                    String thisViewObjectName = getObjectName(dc);
                    // Both the variable name and the owning view object must match, so same-named
                    // variables on different view objects stay distinct.
                    return declViewObjectName.equals(thisViewObjectName);
                } catch (Exception ex) {
                    // Any failure while finding the owning view object is printed, and the method
                    // answers false.
                    ex.printStackTrace();
                }
            }
        }
        return false;
    }
    
    @Override
    protected XmlModel findDeclarationModel(DependencyContext dc)
    {
      try 
      {
        String viewObjectName = getObjectName(dc);
        // A null context from the lookup makes getModel throw, and the catch turns this into a
        // null model, as it does for a failed ancestor search.
        return Utils.findBusinessComponentContext(getXmlContext(dc), viewObjectName).getModel();
      }
      catch (Exception ex)
      {
        return null;
      }      
    }

    
    private String getObjectName(final DependencyContext dc) throws Exception {
      Attr node = (Attr) getNode(dc);
      Element el = node.getOwnerElement();
      while (true) {
          Element viewElement = null;
          // The climb starts from the parent of the owner element, so the owner itself is never
          // checked; with no matching ancestor it reaches the document node, and the Element cast
          // throws, which both callers catch.
          el = (Element) el.getParentNode();
          String nodeName = el.getNodeName();
          if (nodeName.equals(E_VIEWACCESSOR)) {
              viewElement = el;
          } else if (nodeName.equals(E_VIEWUSAGE)) {
              viewElement = el;
          }
          if (viewElement != null) {
              return viewElement.getAttribute(A_VIEWOBJECT);
          }
      }
  }
}
