/*
 * Produces attribute references for compare-value nodes by handing them to an
 * AttributeReferenceFactory, but only when the node's sibling OperandType attribute is JBO or
 * ATTR. Any other operand type, or none, yields an empty collection.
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
import org.w3c.dom.Node;

public class CompareValueReferenceFactory extends ReferenceFactory implements Constants, IndexingFactory  {
  
  private AttributeReferenceFactory arf = new AttributeReferenceFactory();

  public CompareValueReferenceFactory() {
    super();
  }
  public Collection<Reference> getReferences(XmlContext context, Node node, String value) {
    Collection<Reference> references = new ArrayList<Reference>();
    // The cast assumes the node is an attribute node, since the operand type is read from its
    // owner element.
    String operandType = Utils.getSiblingAttribute((Attr) node, "OperandType");
    if ("JBO".equals(operandType) || "ATTR".equals(operandType))
      references.addAll(arf.getReferences(context, node, value));    
    return references;
  }

  /**
   * Index entries are delegated with no operand type check, so the index may list values that
   * getReferences then turns down.
   */
  public List<IndexEntry> getIndexEntries(QualifiedName elementQN, QualifiedName attrQN,
                                          String value) {
    return arf.getIndexEntries(elementQN, attrQN, value);
  }
}
