/*
 * Creates PIVariableReference objects for attributes named Variable and indexes their values under
 * the "ADF_BC_NAME_REF" key, so that name declarations can find them.
 */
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
import org.w3c.dom.Node;

public class PIMapReferenceFactory extends ReferenceFactory implements Constants, IndexingFactory {

    private static final String A_VARIABLE = "Variable";

    public Collection<Reference> getReferences(final XmlContext context, final Node node, final String text) {
        Collection<Reference> result = new ArrayList<Reference>();

        // Both the Attr type and the exact name are required; an element named Variable yields an
        // empty collection.
        if (node instanceof Attr && "Variable".equals(node.getNodeName())) {

            result.add(new PIVariableReference(context, node, 0, text.length()));
        }
        return result;
    }


    @Override
    public List<IndexEntry> getIndexEntries(final QualifiedName element, final QualifiedName qname,
                                            final String text) {
        List<IndexEntry> indexEntries = new ArrayList<IndexEntry>();
        // Compares the attribute's qualified name, so a prefixed attribute such as p:Variable is
        // not indexed.
        if("Variable".equals(qname.getQualifiedName())){
            indexEntries.add(new IndexEntry("ADF_BC_NAME_REF", text, 0, text.length()));
        }
        return indexEntries;
    }
}
