package oracle.jbo.dt.dependency.xdf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.indexing.IndexingFactory;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.Reference;
import oracle.bali.xml.model.dependency.ReferenceFactory;
import oracle.jbo.dt.dependency.Constants;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;

/**
 * TargetReferenceFactory creates references for a target value by
 * delegating to a factory chosen by the sibling OperandType attribute.
 * This factory also implements the indexing interface so that it can
 * produce index entries for incremental index building.
 */
public class TargetReferenceFactory extends ReferenceFactory
    implements Constants, IndexingFactory
{
    /**
     * Fallback key, used when OperandType matches none of the registered types.
     */
    private static final String DEFAULT_FACTORY = "_DEFAULT";
    
    private HashMap<String,ReferenceFactory> factories = 
                                    new HashMap<String,ReferenceFactory>();

    public TargetReferenceFactory() {
        factories.put(DEFAULT_FACTORY, new NameReferenceFactory());
        factories.put("VO", new ObjectReferenceFactory());
        factories.put("ATTR", new AttributeReferenceFactory());
    }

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
        // OperandType on the same element picks the delegate. Missing or unrecognised values,
        // including null, fall back to NameReferenceFactory.
        String operandType = Utils.getSiblingAttribute((Attr)node,"OperandType");
        ReferenceFactory refFactory = getRefFactory(operandType);
        // The delegate's references are copied into a new list, so callers never hold the
        // delegate's collection.
        references.addAll(refFactory.getReferences(xmlContext,
                                                   node,
                                                   value));           
        return references;
    }

    private ReferenceFactory getRefFactory(String operandType) {
        ReferenceFactory refFactory = factories.get(operandType);
        return (refFactory != null) ? refFactory
                                    : factories.get(DEFAULT_FACTORY);
        
    }

    /**
     * Collects the index entries of every registered factory that
     * supports indexing.
     */
    public List<IndexEntry> getIndexEntries(QualifiedName elementQN,
                                            QualifiedName attrQN,
                                            String value)
    {
        List<IndexEntry> entries = new ArrayList<IndexEntry>();
        // Indexing cannot see OperandType, only the element name, attribute name and value. Every
        // indexing delegate therefore contributes, and one value may be indexed under several
        // keys.
        for(ReferenceFactory refFactory : factories.values()){
            if(refFactory instanceof IndexingFactory){
                entries.addAll(((IndexingFactory)refFactory).
                                    getIndexEntries(elementQN, attrQN, value));
            }
        }
        return entries;
    }
}
