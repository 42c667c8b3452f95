package oracle.jbo.dt.dependency.xdf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.indexing.IndexingFactory;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.Reference;
import oracle.bali.xml.model.dependency.ReferenceFactory;

import org.w3c.dom.Node;

/**
 * Factory for references to AM configuration name
 */
public class ConfigReferenceFactory extends ReferenceFactory implements IndexingFactory {
      

  /**
   * Get references from a node of a XML dependency
   * @param context XML context
   * @param node XML node used for the reference
   * @param value value of the reference
   * @return collection of references   
   */
  public Collection<Reference> getReferences(XmlContext context, 
                                             Node node, 
                                             String value) {      
    Collection<Reference> references = new ArrayList<Reference>();                  
    // One reference spans the whole value from index 0.
    references.add(new ConfigReference(context, node, 0, value.length()));
    return references;
  }



  public List<IndexEntry> getIndexEntries(QualifiedName elementQN, QualifiedName attrQN,
                                          String value) {
      List<IndexEntry> entries = new ArrayList<IndexEntry>();               
      // The index entry keys on the full value, and its start comes from getStartIndex, while the
      // reference itself starts at 0.
      int start = Utils.getStartIndex(value);
      entries.add(new IndexEntry(ConfigDeclaration.REF_KEY, value, start, value.length()));
      return entries;
  }

}
