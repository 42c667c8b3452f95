/*
 * Declares an application module configuration name held in an XML attribute, so that
 * ConfigReference can match it. During traversal, handleStartNode files this declaration in a map
 * shared through the traversal data under NAME_DECLS, and ConfigReference.findDeclaration reads it
 * back from there. References match on the exact value under REF_KEY. The declaration also finds
 * its package declaration and project reference through sibling attributes, and allows cascade
 * delete only when no usages exist.
 */
package oracle.jbo.dt.dependency.xdf;

import java.util.HashMap;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.gui.jdev.dependency.XmlIndexDeclaration;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.DependencyUtils;
import oracle.bali.xml.model.dependency.FindUsagesCallback;
import oracle.bali.xml.model.traversal.MutableTraversalData;
import oracle.bali.xml.model.traversal.TraversalHandler;
import oracle.jbo.dt.dependency.Constants;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Declaration related to ADF BC
 */
public class ConfigDeclaration
  extends XmlIndexDeclaration
  implements Constants, DeleteObject, TraversalHandler {
  /**
   * Sibling attribute that supplies the prefix of the full map key and the position used to find
   * the package declaration.
   */
  private static final String A_AM_NAME = "ApplicationName";
  public static final String NAME_DECLS = "ADF_BC_CONFIG";
  public static final String REF_KEY = "ADF_BC_CONFIG_REF";
  private static final String A_JBOPROJECT = "jbo.project";

  /**
   * ADF BC configuration declaration
   * @param xmlContext where the declaration occurs
   * @param node XML node to associate the declaration to
   * @param nameStart start index of the name in the XML node value
   * @param nameEnd end index of the name in the XML node value
   */
  public ConfigDeclaration(XmlContext xmlContext, Node node,
                           int nameStart, int nameEnd) {
      super(xmlContext, node, nameStart, nameEnd);
  }


  protected String getDisplayNameImpl(DependencyContext context) {
    return "ConfigDecl: '" + getValue(context) + "'";
  }

  public String getReferenceKey() {
    return REF_KEY;
  }

  public String getReferenceValue(DependencyContext context) {
    return getValue(context);
  }  

  /**
   * The map is created on the first call and then reused, and each declaration is put under two
   * keys. For example, ApplicationName "pkg.AppModule" with value "Local" gives the keys
   * "pkg.AppModule.Local" and "Local". A short name shared by several configurations is
   * overwritten, so the last one traversed wins.
   */
  public void handleStartNode(XmlModel model, Node node,
                              MutableTraversalData data) {
    HashMap<String, ConfigDeclaration> map = (HashMap<String, ConfigDeclaration>)
                                                   data.get(NAME_DECLS);
    if (map == null) {
      map = new HashMap<String, ConfigDeclaration>();
    }
    String shortName = node.getNodeValue();
    String fullName = getFullName(node, shortName);
    map.put(fullName, this);
    map.put(shortName, this);
    data.put(NAME_DECLS, map);
  }

  public void handleEndNode(XmlModel model, Node node,
                            MutableTraversalData data) {
  }
  
  /**
   * A node that is not an Attr gets no prefix. A missing ApplicationName gives an empty string
   * under DOM rules, so the key becomes ".value".
   */
  private String getFullName(Node node, String value) {          
      String refValue = "";
      if (node instanceof Attr) {
        Attr attr = (Attr) node;
        Element element = attr.getOwnerElement();
        refValue = element.getAttribute(A_AM_NAME)+'.';
      }
      return refValue+value; 
  }

  public final PackageDeclaration findPackageDeclaration(DependencyContext context) {
    Element element = ((Attr)getNode(context)).getOwnerElement();
    Attr application = element.getAttributeNode(A_AM_NAME);        
    // Offset 0 places the position at the start of the ApplicationName value. The cast assumes
    // that the declaration found there is a PackageDeclaration.
    int offset = 0;
    DomPosition pos = DomPositionFactory.createAttributePosition(application, offset);
    XmlContext xmlContext = getXmlContext(context);
    return (PackageDeclaration)DependencyUtils.findDeclarationContainingPosition(context, xmlContext, pos);
  }    

  public final ProjectReference findProjectReference(DependencyContext context) {
    Element element = ((Attr)getNode(context)).getOwnerElement();
    Attr project = element.getAttributeNode(A_JBOPROJECT);        
    String pName = project.getNodeValue();
    // The position points just past the last dot. For example, "a.b.Model" gives offset 4, which
    // is "Model". A value with no dot gives -1 + 1 = 0.
    int offset = pName.lastIndexOf('.')+1;
    DomPosition pos = DomPositionFactory.createAttributePosition(project, offset);
    XmlContext xmlContext = getXmlContext(context);
    return (ProjectReference)DependencyUtils.findReferenceContainingPosition(context, xmlContext, pos);
  }
    
  /**
   * Check if deletion of this object is allowed
   * @param context dependency context
   * @return <code>true</code> if it is allowed
   */
  public boolean allowCascadeDelete(DependencyContext context) {
    // This runs a full usage search, and any reference it finds blocks the delete.
    FindUsagesCallback callback = new FindUsagesCallback();
    findUsages(context, callback);
    return callback.getReferences().isEmpty();
  }
  

}
