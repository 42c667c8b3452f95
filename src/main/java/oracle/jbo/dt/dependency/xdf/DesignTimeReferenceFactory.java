/*
 * Produces dependency references and index entries for attribute values that sit under a
 * DesignTime element of a business component XML file. getReferences picks a delegate from the
 * Name attribute of the element that owns the value. Names starting with _appModuleNames,
 * _propSetNames or _domainNames go to the object-reference factory, and the exact name _foreignKey
 * goes to the name-reference factory. getIndexEntries ignores the element and decides only from
 * where the dots fall in the value, so it can return entries from both delegates.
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

public class DesignTimeReferenceFactory
  extends ReferenceFactory
  implements Constants, IndexingFactory
{
  private ObjectReferenceFactory mORFac = new ObjectReferenceFactory();
  private NameReferenceFactory mNRFac = new NameReferenceFactory();

  /** References from the named attributes under a "DesignTime" element */
  public Collection<Reference> getReferences(XmlContext xmlContext, Node current, String value)
  {
    final Collection<Reference> result = new ArrayList<Reference>();

    // The cast assumes the node is an attribute; any other node type throws ClassCastException.
    Attr attr = (Attr)current;
    Element elem = attr.getOwnerElement();
    Node parent = elem.getParentNode();
    if (parent != null && "DesignTime".equals(parent.getNodeName()))
    {
      final String attrName = elem.getAttribute("Name");
      if (attrName.startsWith("_appModuleNames"))
        result.addAll(mORFac.getReferences(xmlContext, current, value));
      else
      if (attrName.startsWith("_propSetNames") || attrName.startsWith("_domainNames"))
        result.addAll(mORFac.getReferences(xmlContext, current, value));
      // This is a separate if, not part of the chain above, but "_foreignKey" starts with none of
      // the prefixes, so at most one delegate contributes.
      if (attrName.equals("_foreignKey"))
        result.addAll(mNRFac.getReferences(xmlContext, current, value));
    }

    // The result is empty when the parent is not DesignTime or the Name matches nothing.
    return result;
  }


  public List<IndexEntry> getIndexEntries(QualifiedName elementName,
         QualifiedName attributeName, final String value)
  {
    List<IndexEntry> result = new ArrayList<IndexEntry>();
    // For "a.b", dot and lastIndexOf are both 1, so only object entries are added; for
    // "pkg.Obj.Attr" they are 3 and 7, so both delegates add entries; a value without a dot gets
    // none.
    int dot = value.indexOf('.');
    if (value.indexOf('.') > 0)
      result.addAll(mORFac.getIndexEntries(elementName, attributeName, value));
    if (value.lastIndexOf('.') > dot)
      result.addAll(mNRFac.getIndexEntries(elementName, attributeName, value));
    return result;
  }
}
