/*
 * Base for references in ADF Business Components XML files. A reference resolves by taking the
 * short form of its value and looking it up in the map that declarations stored under decl in the
 * traversal data of the declaring document, by default its own. Updating a reference registers its
 * document with ADFbcReferenceList so it is reloaded once the rename finishes. Helpers return the
 * base object's full name, a test string, and the view name behind a list's ListVOName.
 */
package oracle.jbo.dt.dependency.xdf;

import java.util.HashMap;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.gui.jdev.dependency.XmlIndexReference;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.CommandResult;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.DependencyUtils;
import oracle.bali.xml.model.dependency.Reference;
import oracle.bali.xml.model.dependency.ValueInfo;
import oracle.bali.xml.model.traversal.TraversalData;
import oracle.jbo.dt.dependency.Constants;
import oracle.jbo.dt.dependency.Util;
import oracle.jbo.dt.objects.JboBaseObject;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Base class for references in ADFBc xml files
 */
public abstract class ADFbcReference extends XmlIndexReference implements Constants {

  private static final int REF_LENGTH = "Reference".length();
  
  protected String type;
  /**
   * Names the traversal-data entry to search; it must equal the decl used by the target
   * declarations.
   */
  protected String decl;
  
  public ADFbcReference(XmlContext xmlContext, Node domNode, int offset, int length) {
    super(xmlContext, domNode, offset, length);
    // set the type based on the classname
    String className = getClass().getName();
    // For a class simple-named ViewUsageReference, dropping the 9-character suffix leaves
    // ViewUsage.
    type = className.substring(className.lastIndexOf(".") + 1, 
                               className.length() - REF_LENGTH);    
  }

  protected String getDisplayNameImpl(DependencyContext context) {
    return type + ": " + getValue(context);
  }

  protected String getReferenceValue(DependencyContext context) {
    return getValue(context);
  }
  
  /**
   * Returns null when there is no declaring model, no map under decl, or no entry for the short
   * name; the read lock is always released.
   */
  public Declaration findDeclaration(DependencyContext context) {
      XmlModel model = findDeclarationModel(context);
    String shortName = Utils.getShortName(getValue(context));
    if (model != null) {
      model.acquireReadLock();
      try {
        TraversalData data = context.getTraversalData(model.getContext());
        if (data.containsKey(decl)) {
          HashMap<String, ADFbcDeclaration> map =
            (HashMap<String, ADFbcDeclaration>)data.get(decl);
          if (map.containsKey(shortName)) {
            return map.get(shortName);
          }
        }
      } finally {
        model.releaseReadLock();
      }
    }
    return null;
  }

    /**
     * Overridable so a reference can resolve against another document, as AMUsageReference does
     * with the application file.
     */
    protected XmlModel findDeclarationModel(DependencyContext context) {
        return getXmlContext(context).getModel();
    }

  protected CommandResult updateReferenceImpl(DependencyContext context, ValueInfo value) {
    // so we can reload this node when the refactoring completes
      ADFbcReferenceList.addReference(context, getXmlContext(context));
    return super.updateReferenceImpl(context, value);
  }

    protected final String getBaseObjectFullName(DependencyContext context) {
        XmlModel model = getXmlContext(context).getModel();
        JboBaseObject baseObject = Utils.getJboBaseObject(model);
        if (baseObject == null) {
            Util.logFinest("can not find base object " + getFileURL());
            // Logs and returns null when the document has no base object.
            return null;
        }
        return baseObject.getFullName();    
    }

    /**
   * returns the file name, node name and node value, comma separated,
   * to help with unit testing
   */
  public String _UnitTestData(DependencyContext context)
  {
    String fileName = getFileURL().getFile();
    // For example a path ending in /model/Dept.xml gives Dept.xml, followed by the node's name and
    // value, comma separated.
    String info = fileName.substring(fileName.lastIndexOf("/") + 1);
    info += "," + getNode(context).getNodeName();
    info += "," + getNode(context).getNodeValue();
    return info;
  }

  /**
   * because listVoName is probably namespaced, find the reference
   * at the end of the ListVOName attribute to get the viewName
   */
  protected String getViewName(DependencyContext context, String listVoName, 
                             XmlContext xmlContext, Element listElem) {
    Attr attr = listElem.getAttributeNode("ListVOName");
    // sometimes the ListVOName attribute is missing
    if (attr == null) {
      return null;
    }
    // Points at the first character after the last dot, or at 0 when there is no dot; model.DeptVO
    // gives 6, inside the last name segment.
    int textOffset = listVoName.lastIndexOf('.') + 1;
    DomPosition pos = DomPositionFactory.createAttributePosition(attr, textOffset);
      // Only a reference that resolves to a NameDeclaration whose range starts on an element
      // yields a name; every other case returns null.
      Reference ref = DependencyUtils.findReferenceContainingPosition(context, xmlContext, pos);
    if (ref != null) {
      Declaration d = ref.findDeclaration(context);
      if (d instanceof NameDeclaration) {
        NameDeclaration nameDecl = (NameDeclaration)d;
        Node n = nameDecl.getDomRange(context).getStart().getTargetNode();
        if (n instanceof Element) {
          return ((Element)n).getAttribute("ViewObjectName");
        }
      }
    }    
    return null;
  }

}
