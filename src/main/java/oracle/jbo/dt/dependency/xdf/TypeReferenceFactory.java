package oracle.jbo.dt.dependency.xdf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.gui.jdev.dependency.java.FqJavaClassReferenceFactory;
import oracle.bali.xml.indexing.IndexingFactory;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.Reference;
import oracle.bali.xml.model.dependency.ReferenceFactory;
import oracle.jbo.dt.dependency.Constants;

import org.w3c.dom.Node;

/**
 * TypeReferenceFactory creates references to fully qualified Java classes.
 */
public class TypeReferenceFactory extends ReferenceFactory
    implements Constants, IndexingFactory
{
    /**
     * Every reference this factory returns comes from this Java class reference factory.
     */
    FqJavaClassReferenceFactory javaRefFactory = 
                                    new FqJavaClassReferenceFactory();

    public TypeReferenceFactory() {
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
        // The Java factory's references are returned as they are, with no xdf-specific wrapping.
        references.addAll(javaRefFactory.getReferences(xmlContext,
                                           node,
                                           value));

        return references;
    }

    /**
     * Returns the index entries for the given node/value so they can be used
     * during incremental document index updates.
     */
    public List<IndexEntry> getIndexEntries(QualifiedName elementQN,
                                            QualifiedName attrQN,
                                            String value)
    {
        List<IndexEntry> entries = new ArrayList<IndexEntry>();
        // Type
        if((attrQN != null) && "Type".equals(attrQN.getName())) {
            entries.addAll(javaRefFactory.
                              getIndexEntries(elementQN, attrQN, value));
        }
        return entries;
    }        
}
