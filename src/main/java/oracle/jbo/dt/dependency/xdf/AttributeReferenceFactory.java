package oracle.jbo.dt.dependency.xdf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.indexing.IndexingFactory;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.Reference;
import oracle.bali.xml.model.dependency.ReferenceFactory;
import oracle.jbo.dt.dependency.Constants;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Factory for references to attributes
 */
public class AttributeReferenceFactory extends ReferenceFactory implements Constants, IndexingFactory {

  /**
   * Produces the object references for the parent part of qualified values.
   */
  private ObjectReferenceFactory orf = new ObjectReferenceFactory();

  /**
   * Get references for a node value
   * @param context XML context
   * @param node XML node used for the reference
   * @param value value for the reference
   * @return collection of references
   */
  public Collection<Reference> getReferences(XmlContext context, 
                                             Node node, 
                                             String value) {
    Collection<Reference> references = new ArrayList<Reference>();
    // A positive start index means the value carries a parent name. That part gets object
    // references and the rest gets a qualified attribute reference.
    int start = Utils.getStartIndex(value);
    if (start > 0) {
        String objectName = Utils.getParentName(value);
        references.addAll(orf.getReferences(context, node, objectName));
        references.add(new QualifiedAttributeReference(context, node, start, value.length()));
    }
    else {            
        boolean attrRef = true;
        // A ViewAttribute value that matches exactly one second-level element is an attribute
        // reference only if that element is a ViewAttribute. Otherwise a NameReference is made. No
        // match, several matches, or a query failure keep the attribute reference.
        if ("ViewAttribute".equals(node.getNodeName())){
            XmlModel model = context.getModel();
            try {
                model.acquireReadLock();
                XMLElement root = (XMLElement) model.getDocument().getDocumentElement();                
                try {
                    // The value is quoted as an XPath literal so quotes inside it cannot break the
                    // expression.
                    NodeList nl = root.selectNodes("/*/*[@Name=" + toXPathLiteral(value) + "]");
                    if ((nl!=null)&&(nl.getLength()==1)){
                        Node n = nl.item(0);
                        attrRef = "ViewAttribute".equals(n.getNodeName());
                    }                        
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            finally {
                model.releaseReadLock();
            }
        }        
        if (!attrRef)
            references.add(new NameReference(context, node, start, value.length()));
        else
            references.add(new AttributeReference(context, node, start, value.length()));
    }    
    return references;
  }

  /**
   * Quote a value as an XPath string literal, whatever quotes it contains
   */
  private static String toXPathLiteral(String text) {
    if (text.indexOf('\'') < 0)
      return "'" + text + "'";
    if (text.indexOf('"') < 0)
      return "\"" + text + "\"";
    // For example, a'b"c becomes concat('a',"'",'b"c').
    return "concat('" + text.replace("'", "',\"'\",'") + "')";
  }


  /**
   * Get index entries from an attribute
   * @param elementQN qualified name of the element
   * @param attrQN qualified name of the attribute
   * @param value value of the attribute
   * @return list of index entries, or empty list if indexing not supported 
   */
  public List<IndexEntry> getIndexEntries(QualifiedName elementQN, 
                                          QualifiedName attrQN,
                                          String value) {      
    List<IndexEntry> entries = new ArrayList<IndexEntry>();               
    int start = Utils.getStartIndex(value);
    String attrName = Utils.getShortName(value);  
    if (start > 0) {
        String objectName = Utils.getParentName(value);
        entries.addAll(orf.getIndexEntries(elementQN, attrQN, objectName));
    }
    // The short name is indexed under both the attribute and the name reference keys, so either
    // kind of declaration finds this usage.
    entries.add(new IndexEntry("ADF_BC_ATTR_REF", attrName, start, value.length()));
    entries.add(new IndexEntry("ADF_BC_NAME_REF", attrName, start, value.length()));    
    return entries;
  }
  
}
