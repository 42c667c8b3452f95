/*
 * Turns each object-name node into exactly one reference, a ProjectReference for "jbo.project"
 * nodes and an ObjectReference otherwise, and produces the index keys under which such names are
 * found.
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

public class ObjectReferenceFactory extends ReferenceFactory implements Constants, IndexingFactory
{
  public Collection<Reference> getReferences(XmlContext xc, Node node, final String text)
  {
    Collection<Reference> refs = new ArrayList<Reference>();
    String nodeValue = node.getNodeValue();
    
    int start = 0;
    // The dot test uses the node value, but the offset is computed from the text argument; for
    // unqualified names the reference covers the whole text from 0.
    if(nodeValue.indexOf('.') > 0)
    {
      start = Utils.getStartIndex(text);
    }

    if ("jbo.project".equals(node.getNodeName())) {
      refs.add(new ProjectReference(xc, node, start, text.length()));
    } 
    else {
      
      refs.add(new ObjectReference(xc, node, start, text.length()));
    }

    return refs;
  }

  @Override
  public List<IndexEntry> getIndexEntries(QualifiedName elementQN, QualifiedName attrQN, String attrVal)
  {
    List<IndexEntry> indexEntries = new ArrayList<IndexEntry>();
    int start = 0;
    
    //qualified names also get a ref key that is simply the file name
    if(attrVal.indexOf('.') > 0)
    {
      String xdfFileName = Utils.getShortName(attrVal)+".xml";
      start = Utils.getStartIndex(attrVal);
      // For a qualified value the file-name entry is added first and the full-value entry second,
      // so qualified names give two entries and plain names give one.
      indexEntries.add(new IndexEntry("XDF_URL_REF", xdfFileName, 0, xdfFileName.length()));
    }

    indexEntries.add(new IndexEntry("ADF_BC_OBJECT_REF", attrVal, 0, attrVal.length()));
    
    return indexEntries;
  }  

}
