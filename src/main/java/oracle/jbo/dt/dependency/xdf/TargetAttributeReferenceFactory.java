/*
 * Builds references for an attribute name whose owning object is given by a Target attribute. That
 * attribute may sit on the element itself or on the nearest ancestor that has one. The OperandType
 * beside that Target picks the reference class. "VO" yields the nested TargetAttributeReference,
 * which looks the attribute up on the view object named by the target. Anything else, including no
 * Target at all, yields a VAAttributeReference. Index entries are taken unchanged from a plain
 * AttributeReferenceFactory, so indexing ignores the target.
 */
package oracle.jbo.dt.dependency.xdf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.indexing.IndexingFactory;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.Reference;
import oracle.bali.xml.model.dependency.ReferenceFactory;
import oracle.javatools.util.ModelUtil;
import oracle.jbo.dt.dependency.Constants;
import oracle.jbo.dt.objects.JboView;
import oracle.jbo.dt.objects.JboViewAttr;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TargetAttributeReferenceFactory extends ReferenceFactory
    implements Constants, IndexingFactory
{
    private static final String A_TARGET    = "Target";
    /**
     * This field is used only by getIndexEntries, not when building references.
     */
    private AttributeReferenceFactory arf =
        new AttributeReferenceFactory();

    /**
     * Gets an xdf reference to the target element in the given element
     * @param   xmlContext    XML context containing the node
     * @param   node          DOM node whose value represents the point where we
     * need to get a reference.
     * @param   value         Attributes value containing one or more references
     * @return  The reference(s) extracted from the node.
     */
    public Collection<Reference> getReferences(XmlContext xmlContext,
                                                       Node node,
                                                       String value)
    {
        Collection<Reference> references = new ArrayList<Reference>();
        Attr attr = (Attr) node;
        Element element = attr.getOwnerElement();

        // If no element up the chain has a Target, both values stay null. That sends control to
        // the VAAttributeReference branch with a null target name.
        String targetName = null;
        String targetType = null;
        
        // might need find some parent that has a 'Target' attr. 
        // E.g. An Expression may not have one, but it's parent may...
        while (element != null) {
            targetName = element.getAttributeNS(null, A_TARGET);
            // A Target without length does not stop the walk, so an empty attribute on the element
            // lets an ancestor's Target win.
            if (ModelUtil.hasLength(targetName)) {
                targetType = element.getAttributeNS(null, "OperandType");
                break;
            } else {
                Node parent = element.getParentNode();
                // The walk ends at the document node, because it is not an Element.
                element = (parent instanceof Element) ? (Element)parent : null;
            }
        }
        
        // The constant is written first, so a null targetType compares false instead of throwing.
        if ("VO".equals(targetType)) {
            // The range 0 to value.length() covers the whole attribute value, so the reference
            // spans the full attribute name.
            references.add(new TargetAttributeReference(targetName,
                                                        xmlContext,
                                                        node,
                                                        0,
                                                        value.length()));
        } else {
            references.add(new VAAttributeReference(targetName,
                                                    xmlContext,
                                                    node,
                                                    0,
                                                    value.length()));
        }
        return references;
    }

    /**
     * Returns the index entries of the attribute reference factory.
     */
    public List<IndexEntry> getIndexEntries(QualifiedName elementQN,
                                            QualifiedName attrQN,
                                            String value)
    {
        return arf.getIndexEntries(elementQN, attrQN, value);
    }                                           

    /**
     * Resolves an attribute against a view object given by name, rather than against the object
     * that owns this file.
     */
    private static class TargetAttributeReference extends AttributeReference {
        private String targetName;
        
        public TargetAttributeReference(String targetName, XmlContext xmlContext, 
                                  Node node, int start, int end) {
            super(xmlContext, node, start, end);            
            this.targetName = targetName;            
        }

        @Override
        protected String getFullName(DependencyContext context) {
            // A target of "EmpView" and a value of "Sal" give "EmpView.Sal".
            return targetName + '.' + getValue(context);
        }

        @Override
        protected JboViewAttr findViewAttribute(DependencyContext context) {
            JboView object = Utils.findBusinessComponentObject(JboView.class,
                                                               targetName);

            // When no business component has that name, no view attribute is returned.
            if (object != null) {
                String attrName = getValue(context);
                // The result of findAttributeByName is cast to JboViewAttr, so a match must be a
                // view attribute.
                return  (JboViewAttr)object.findAttributeByName(attrName);
            }
            return null;
        }        
    }
}
