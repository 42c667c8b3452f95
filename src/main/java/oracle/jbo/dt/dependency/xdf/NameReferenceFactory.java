/*
 * Turns an attribute holding a possibly qualified name into references and index entries. When the
 * value is qualified, its parent part is also passed to an ObjectReferenceFactory, so the owning
 * object gets its own references and index entries. One name-level reference is then added, and
 * its type depends on the surrounding element: a ListBinding ancestor, a ViewCriteriaUsage owner,
 * or neither. A ListVOName attribute with a dotted value is handled separately: it yields only a
 * view-accessor reference plus an id reference over the parent part. getIndexEntries adds entries
 * under NameDeclaration.REF_KEY, the same key a NameDeclaration sets.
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
import oracle.bali.xml.model.dependency.id.IdReference;
import oracle.jbo.dt.dependency.Constants;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class NameReferenceFactory extends ReferenceFactory
  implements Constants, IndexingFactory
{
  /**
   * One factory instance is shared by both methods to handle the scope part of qualified names.
   */
  private ObjectReferenceFactory orf = new ObjectReferenceFactory();
  
  public NameReferenceFactory()
  {
  }


  public Collection<Reference> getReferences(XmlContext context, Node attr, String name)
  {
    //attr name and NodeType. Same as declaration Factory
    
    Collection<Reference> refs = new ArrayList<Reference>();
    
    
    //a qualified name looks like 'scopename.localname'
    int startIdx = Utils.getStartIndex(name);
    
    if (startIdx > 0)
    {
      //check List Binding
      if (attr.getNodeName().equals("ListVOName")
        && name.indexOf('.') > 0)
      {
        // if get here, means this is for viewaccessor name declaration
        refs.add(new EOViewAccessorReference(context, attr, startIdx, name.length()));
        // add reference of eo dynnmaicviewaccesor
        String parentName = Utils.getParentName(name);
        // The id reference covers the value from character 0 to the end of the parent part. For
        // example, for "EmpVA.Name" it spans "EmpVA".
        refs.add(new IdReference(context, attr, 0, parentName.length()));
        // Returning here means no ListNameReference or NameReference is added for this attribute.
        return refs;
      }
      
      //a.b.cdefg type of string, all possible values
      //related to 'a'
      String scope = Utils.getParentName(name);
      refs.addAll(orf.getReferences(context, attr, scope));
    }
    
    // Each name-level reference spans from startIdx to the end of the value, so only the local
    // part is covered when the value is qualified.
    Element listBinding = Utils.findNamedParentElement((Attr)attr, "ListBinding");
    if( listBinding != null )
      refs.add( new ListNameReference( context, attr, startIdx, name.length() ) );
    else
    {
      // viewcriteria usage name
      Element par = ((Attr) attr).getOwnerElement();
      if( par.getNodeName().equals("ViewCriteriaUsage" ) )
        refs.add( new VCUsageNameReference( context, attr, startIdx, name.length() ) );
      else
      refs.add(new NameReference(context, attr, startIdx, name.length()) );
    }
      
    return refs;
  }


  public List<IndexEntry> getIndexEntries(QualifiedName elementQN, QualifiedName attrQN, String value)
  {
    List<IndexEntry> list = new ArrayList<IndexEntry>();
    
    int startIdx = Utils.getStartIndex(value);
    
    String refName = Utils.getShortName(value);
    if (startIdx > 0)
    {
      String scope = Utils.getParentName(value);
      list.addAll(orf.getIndexEntries(elementQN, attrQN, scope));
    }
    
    // The entry is indexed by the short name, not the full value.
    IndexEntry cascadEntry = new IndexEntry(
      NameDeclaration.REF_KEY, refName, startIdx, value.length());
    list.add(cascadEntry);
    
    return list;
  }
}
