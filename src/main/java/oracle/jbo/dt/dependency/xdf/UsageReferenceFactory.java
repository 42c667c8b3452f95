package oracle.jbo.dt.dependency.xdf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.indexing.IndexingFactory;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.Reference;
import oracle.bali.xml.model.dependency.ReferenceFactory;
import oracle.jbo.dt.dependency.Constants;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * UsageReferenceFactory is a factory that creates UsageReferences.  Also
 * implements the indexing interface so that it can produce index entries
 * for incremental index building.
 */
public class UsageReferenceFactory extends ReferenceFactory
         implements Constants, IndexingFactory {    

    /**
     * Attribute whose non-empty presence on the owner element marks a shared usage.
     */
    private static final String AM_USAGE_NAME = "AMUsageName";

    private ObjectReferenceFactory orf = new ObjectReferenceFactory();

    public UsageReferenceFactory() {
    }

    public Collection<Reference> getReferences(XmlContext xmlContext,
                                                       Node node,
                                                       String value)
    {
        Collection<Reference> references = new ArrayList<Reference>();            
        // A positive start means the value carries a qualifier before the short usage name.
        int start = Utils.getStartIndex(value);
        // first resolve the object reference since the usage name could be
        // fully qualified; a ServiceViewUsage refers to the object by its own reference below, as
        // its index entries have it
        if (start > 0 && !"ServiceViewUsage".equals(((Attr)node).getOwnerElement().getNodeName())) {
            String objectName = Utils.getParentName(value);
            // The qualifier is resolved as an object reference before the usage itself is added.
            references.addAll(orf.getReferences(xmlContext,node, objectName));
        }
        Element element   = ((Attr)node).getOwnerElement();
        String amUsage = element.getAttribute(AM_USAGE_NAME);
        // an AMUsageName attribute marks a shared usage
        if (  amUsage != null && amUsage.length() > 0  ) {
            addSharedReferences(xmlContext, node, value, references, start);
        } else {
            addReferences(xmlContext, node, value, references, start, element);
        }
        return references;
    }

    private void addReferences(XmlContext xmlContext, Node node, 
                                String value, Collection<Reference> references, 
                                int start, Element element) 
    {            
        // For ServiceViewUsage, the references are ServiceViewUsageReferences
        if (element.getNodeName().equals("ServiceViewUsage")) {
            if (start > 0) {
                // fully qualified name, so add a reference for the object name
                references.add(new ServiceViewUsageReference (xmlContext, node, 0, start-1));
            }
            // add the usage reference even if the name is unqualified
            references.add(new ServiceViewUsageReference (xmlContext, node, start, value.length()));                
        } else {
            references.add(new UsageReference(xmlContext, node, start, value.length()));
        }                        
    }

    private void addSharedReferences(XmlContext xmlContext, Node node, 
                                String value, Collection<Reference> references, 
                                int start) 
    {            
        // The AMUsageName attribute itself refers to the app module usage. Any other attribute on
        // a shared usage element names a usage within that app module.
        if (AM_USAGE_NAME.equals(node.getNodeName())) {
            references.add(new AMUsageReference(xmlContext, node, start, value.length()));            
        } else {
            references.add(new SharedUsageReference(xmlContext, node, start, value.length()));
        }
    }    

    public List<IndexEntry> getIndexEntries(QualifiedName elementQN, 
                                            QualifiedName attrQN, String value) 
    {
        List<IndexEntry> entries = new ArrayList<IndexEntry>();
    
        int start = Utils.getStartIndex(value);
        String usageName = Utils.getShortName(value);
        // add an object ref containing the object name if a fq usage name            
        if ( start > 0) {
            String objectName = Utils.getParentName(value);
            // ServiceViewUsage indexes the object name under the usage key
            // instead of using the object reference factory
            if ("ServiceViewUsage".equals(elementQN.getName())) {
                entries.add(new IndexEntry(UsageDeclaration.REF_KEY, objectName, 
                                            0, start-1));
            }
            else {
                entries.addAll(orf.getIndexEntries(elementQN, attrQN, objectName));
            }
        }
        // The short name is always indexed, with the same start and end as the reference created
        // in getReferences.
        entries.add(new IndexEntry(UsageDeclaration.REF_KEY, usageName, 
                                    start, value.length()));            
        return entries;
    }
}
