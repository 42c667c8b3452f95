/*
 * Finds bind-variable references in attribute values that start with a colon. getReferences yields
 * one VCVariableReference over the text after the colon, but only when the owner element marks the
 * value as a bind variable. getIndexEntries records the same span under the name-reference index
 * key, so the name can be looked up without parsing the file.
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
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * ReferenceFactory for an item value used as a bind variable.
 */

public class VCItemValueReferenceFactory extends ReferenceFactory 
  implements Constants, IndexingFactory
{
  private static final String COLON_STR = ":"; // NOI18N
  /**
   * Offset where the variable name begins in a value such as ":Dept".
   */
  private static final int COLON_LENGTH = COLON_STR.length(); // == 1
  
  public VCItemValueReferenceFactory()
  {
  }

  @Override
  public Collection<Reference> getReferences(XmlContext context, Node node,
                                             String value_)
  {
    Collection<Reference> references = new ArrayList<Reference>();

    // Non-attribute nodes and values without a leading colon yield an empty collection, never
    // null.
    if (!((node instanceof Attr) && value_.startsWith(COLON_STR)))
    {
      return references;
    }
    
    Element element = ((Attr) node).getOwnerElement();
    
    String isVariable = element.getAttribute("IsBindVarValue");
    // Boolean.parseBoolean accepts only "true", ignoring case, so a missing IsBindVarValue
    // attribute (an empty string) gives no reference.
    if (Boolean.parseBoolean(isVariable))
    {
      references.add(new VCVariableReference(context, node, COLON_LENGTH, value_.length()));
    }
    
    return references;
  }

  @Override
  public List<IndexEntry> getIndexEntries(QualifiedName elementQN,
                                          QualifiedName attrQN, String value_)
  {
    List<IndexEntry> entries = new ArrayList<IndexEntry>();
    
    if (value_.startsWith(COLON_STR)) // bind variable
    {
      // For ":Dept" the entry holds "Dept" from 1 to 5; IsBindVarValue is not checked here, since
      // only the element and attribute names and the value are passed in.
      String variableName = value_.substring(COLON_LENGTH); // remove ":"
      entries.add(new IndexEntry("ADF_BC_NAME_REF", variableName, 
                                 COLON_LENGTH, value_.length()));
    }
    
    return entries;
  }
}
