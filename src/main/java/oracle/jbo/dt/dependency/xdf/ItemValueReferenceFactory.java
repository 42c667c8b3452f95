/*
 * Routes references from an item value according to where its element sits. Under an AttrArray,
 * the array's Name attribute selects a delegate from a fixed table: attribute-name arrays go to
 * the attribute factory and ViewImports goes to the object factory. The list-binding arrays
 * ListAttrNames and ListDisplayAttrNames each get a ListAttributeReference over the whole value.
 * Under Dependencies, every value is treated as attribute references. Index entries always combine
 * the entries of both delegates, whatever the element.
 */
package oracle.jbo.dt.dependency.xdf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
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

/***
 * Handle the references from ItemValue fragment
 */
public class ItemValueReferenceFactory
  extends ReferenceFactory
  implements Constants, IndexingFactory
{
  private AttributeReferenceFactory arf = new AttributeReferenceFactory();
  private ObjectReferenceFactory orf = new ObjectReferenceFactory();
  /**
   * Keyed by the AttrArray Name; names missing from the table can only get references through the
   * list-name check.
   */
  private HashMap<String,ReferenceFactory> factories = new HashMap<String,ReferenceFactory>();

  public ItemValueReferenceFactory()
  {
    factories.put("Attributes", arf);
    factories.put("AttrNames", arf);
    factories.put("DerivedAttrNames", arf);
    factories.put("_srcAttributes", arf);
    factories.put("_dstAttributes", arf);
    factories.put("ViewImports", orf);
  }

  public Collection<Reference> getReferences(XmlContext xmlContext, Node current, String value)
  {
    Collection<Reference> result = new ArrayList<Reference>();
    // The cast assumes the node is an attribute.
    Attr attr = (Attr)current;
    Element e = attr.getOwnerElement();
    Node  parent = e.getParentNode();
    if (parent != null)
    {
      String nodeName = parent.getNodeName();
      if ("AttrArray".equals(nodeName))
        addAttrArrayReferences(xmlContext, current, value, result, parent);
      else if ("Dependencies".equals(nodeName))
          return arf.getReferences(xmlContext, current, value);
    }
    return result;
  }


  private void addAttrArrayReferences(XmlContext xmlContext, Node current,
                                      String value,
                                      Collection<Reference> result, Node parent)
  {
    String name = ((Element)parent).getAttribute("Name");
    ReferenceFactory factory = factories.get(name);
    if (factory != null)
      result.addAll(factory.getReferences(xmlContext, current, value));
    // This check is independent of the table; the two list names are not in it, so they get only
    // the list attribute reference.
    if (name.equals("ListAttrNames") ||
        name.equals("ListDisplayAttrNames"))
       result.add(new ListAttributeReference(xmlContext, current, 0, value.length()));
  }


  public List<IndexEntry> getIndexEntries(QualifiedName elementName,
         QualifiedName attributeName, final String value)
  {
    List<IndexEntry> entries = new ArrayList<IndexEntry>();
    // Both delegates are asked for every value, so the returned list is the two delegates' entries
    // concatenated.
    entries.addAll(arf.getIndexEntries(elementName, attributeName, value));
    entries.addAll(orf.getIndexEntries(elementName, attributeName, value));
    return entries;
  }
}
