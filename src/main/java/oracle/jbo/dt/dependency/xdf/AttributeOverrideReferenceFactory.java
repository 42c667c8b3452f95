/*
 * Creates an override reference for an attribute node under three conditions: the context has a
 * non-empty base object name, the node's owner element has a DesignTime descendant, and that
 * DesignTime element holds an Attr descendant with Name "_OverrideAttr" and Value "true". When all
 * hold, it returns a single AttributeOverrideReference spanning the whole value. Otherwise it
 * returns the immutable empty list.
 */
package oracle.jbo.dt.dependency.xdf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.Reference;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A reference factory implementation for attributes
 * Responsible for finding attribute reference occurrences. 
 */
public class AttributeOverrideReferenceFactory 
  extends AttributeReferenceFactory {

   private static final String OVERRIDE_ATTR = "_OverrideAttr";
   private static final String TRUE = Boolean.TRUE.toString();
   
  public Collection<Reference> getReferences(XmlContext context,Node node,String value)
  {
    String baseObjectName = 
            Utils.getBaseObjectName(context);
    if (baseObjectName != null && baseObjectName.length() > 0) {
        // The cast requires the node to be an XML attribute.
        Attr attr = (Attr)node;
      Element attrElement = attr.getOwnerElement();
      NodeList nl =  attrElement.getElementsByTagName("DesignTime");
        if (nl != null && nl.getLength() > 0) { 
          for (int i = 0;i < nl.getLength();i++) {
            Element dtElem = (Element)nl.item(i);
            NodeList dtAttrs = dtElem.getElementsByTagName("Attr");
            if (dtAttrs != null && dtAttrs.getLength() > 0) {
              for (int j = 0;j < dtAttrs.getLength();j++) {
                Element dtAttr = (Element)dtAttrs.item(j);
                // The comparison is case-sensitive against "true", so a Value of "TRUE" does not
                // count.
                if (OVERRIDE_ATTR.equals(dtAttr.getAttributeNS(null, "Name")) &&
                    TRUE.equals(dtAttr.getAttributeNS(null, "Value"))) 
                  {
                    Collection<Reference> references = new ArrayList<Reference>();
                     references.add(new AttributeOverrideReference(context, node, 
                                                          0, value.length()));
                    // Returns on the first matching marker, so the result holds at most one
                    // reference.
                    return references;
                  }
                }
              }
            }
        }
          
      }
    // Collections.emptyList is immutable, so callers cannot add to this result.
    return  Collections.emptyList();
} 
}
