/*
 * Creates references and index entries for SourceUsage attribute values. When the value carries an
 * object part ahead of the usage, it yields an ObjectReference over that part plus a
 * SourceUsageReference over the rest. Otherwise it yields only the SourceUsageReference. The
 * SourceUsageReference looks for its declaration in the file of the named object, not in the
 * current one. Index entries tag the value's parent name as "ADF_BC_OBJECT_REF".
 */
package oracle.jbo.dt.dependency.xdf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.indexing.IndexingFactory;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.Reference;
import oracle.bali.xml.model.dependency.TraversalReferenceFactory;
import oracle.jbo.dt.dependency.Constants;

import org.w3c.dom.Node;

public class EntityUsageReferenceFactory
  extends TraversalReferenceFactory
  implements Constants, IndexingFactory
{
  public Collection<Reference> getReferences(XmlContext xmlContext, Node current, String value)
  {
    final String nodeName = current.getNodeName();
    // Only nodes named SourceUsage produce references; any other node gets an empty list.
    if (nodeName.equals("SourceUsage"))
      return getSourceUsageReference(xmlContext, current, value);
    return Collections.emptyList();
  }

  public List<IndexEntry> getIndexEntries(
         QualifiedName elementName, QualifiedName attributeName, String value)
  {
    List<IndexEntry> entries = new ArrayList<IndexEntry>(1);
    if (attributeName.getName().equals("SourceUsage"))
    {
      // The entry spans 0 to the length of the parent name, measured on that name alone.
      final String entityName = Utils.getParentName(value);
      entries.add(
        new IndexEntry("ADF_BC_OBJECT_REF", entityName, 
                       0, entityName.length()));
    }
    return entries;
  }

  private Collection<Reference> getSourceUsageReference(
    XmlContext xmlContext, Node current, String value)
  {
    Collection<Reference> result = new ArrayList<Reference>();
    int startIndex = 0;
    // An object reference is added only when the value's start index is positive; it runs from the
    // parent name's own start index to that name's length.
    if (Utils.getStartIndex(value) > 0)
    {
      final String entityName = Utils.getParentName(value);
      startIndex = Utils.getStartIndex(entityName);
      result.add(
       new ObjectReference(xmlContext, current, startIndex, entityName.length()));
    }
    startIndex = Utils.getStartIndex(value);
    // The usage reference spans from the start index to the end of the value, and its entity-name
    // key is the same trailing substring; with a start index of 0 the whole value is used.
    result.add(new SourceUsageReference(xmlContext, current, value.substring(startIndex), startIndex, value.length()));
    return result;
  }

  private static class SourceUsageReference
      extends EntityUsageReference
    {
      public SourceUsageReference(XmlContext xmlContext, Node node, String entityName, int startIndex, int endIndex)
      {
        super(xmlContext, node, entityName, startIndex, endIndex);
      }
  
      /**
       * The parent name of the node's current value names the business component that holds the
       * declaration; if no context is found this returns null, and findDeclaration then returns
       * null.
       */
      protected XmlModel findDeclarationModel(DependencyContext context)
      {
        String fullName = getNode(context).getNodeValue();
        String objectName = Utils.getParentName(fullName);
        XmlContext xmlContext = Utils.findBusinessComponentContext(getXmlContext(context), objectName);
        return xmlContext != null ? xmlContext.getModel() : null;
      }
    }
}
