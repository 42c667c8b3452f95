/*
 * Makes exactly one VAAttributeReference per attribute value, covering the whole value from index
 * 0 to its length. For indexing, each value likewise gives a single entry under the
 * ADF_BC_ATTR_REF key spanning the whole value, so the reference and the index entry agree in
 * range.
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

import org.w3c.dom.Node;

public class VAAttributeReferenceFactory 
  extends ReferenceFactory
  implements Constants, IndexingFactory
{
  public Collection<Reference> getReferences(XmlContext context, 
                                             Node node, String value) {
    Collection<Reference> references = new ArrayList<Reference>();
    references.add(new VAAttributeReference(context, node, 0, value.length()));     

    return references;
  }
  
  public List<IndexEntry> getIndexEntries(QualifiedName elementQN, 
                                          QualifiedName attrQN, 
                                          String value) {
    List<IndexEntry> entries = new ArrayList<IndexEntry>();
    entries.add(new IndexEntry("ADF_BC_ATTR_REF", 
                               value, 0, value.length()));
    
    return entries;
  }
}
