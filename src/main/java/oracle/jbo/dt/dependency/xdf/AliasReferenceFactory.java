/*
 * Produces alias references and index entries for attribute values. getReferences returns one
 * AliasReference that spans the whole value, but only when the document's root element has a
 * non-empty SelectList attribute; otherwise it returns an empty list. getIndexEntries always
 * returns a single entry under AliasDeclaration.REF_KEY covering the full value, whatever element
 * or attribute names it is given.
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

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A reference factory implementation for alias name. 
 * Responsible for finding alias reference occurrences. 
 */
public class AliasReferenceFactory
  extends ReferenceFactory
  implements Constants, IndexingFactory
{
  /**
   * Attribute name SelectList 
   */
  private static final String A_SELECT_LIST = "SelectList";

  /**
   * Find alias references when the document declares a
   * non-empty select list
   */
  public Collection<Reference> getReferences(XmlContext context, Node node, String value)
  {
    Collection<Reference> references = new ArrayList<Reference>();
    Element root = context.getModel().getDocument().getDocumentElement();
    // The attribute is read with no namespace. DOM returns an empty string when it is absent, so
    // the length check also covers a missing attribute.
    String selectList = root.getAttributeNS(null,A_SELECT_LIST);
    
    // The reference covers offsets 0 to value.length(), for example 0 to 1 for the value "E".
    if (selectList != null && selectList.length() > 0) 
      references.add(new AliasReference(context, node, 0, value.length()));   

    return references;
  }

  public List<IndexEntry> getIndexEntries(
                                            QualifiedName elementQN,
                                            QualifiedName attrQN,
                                            String value)
    {
    List<IndexEntry> entries = new ArrayList<IndexEntry>();
    // Uses the same key that AliasDeclaration sets, so index entries line up with alias
    // declarations.
    entries.add(new IndexEntry(AliasDeclaration.REF_KEY, value, 0, value.length()));
    return entries;
  }

}
