// Stand-in for the host IDE (not the real host): a position in a DOM tree, optionally inside an attribute value.
package oracle.bali.xml.dom.position;

import oracle.bali.xml.grammar.QualifiedName;

import org.w3c.dom.Node;

public class DomPosition {
  private final Node targetNode;
  private final QualifiedName attributeQName;
  private final int offset;

  /**
   * @param targetNode the node the position is in (for an attribute position, the owner element)
   * @param attributeQName the attribute whose value holds the position, or null
   * @param offset character offset within the attribute value or text
   */
  public DomPosition(Node targetNode, QualifiedName attributeQName, int offset) {
    this.targetNode = targetNode;
    this.attributeQName = attributeQName;
    this.offset = offset;
  }

  public Node getTargetNode() {
    return targetNode;
  }

  public boolean hasAttributeQName() {
    return attributeQName != null;
  }

  public QualifiedName getAttributeQName() {
    return attributeQName;
  }

  public int getOffset() {
    return offset;
  }

  public DomPosition getInsidePosition() {
    return this;
  }
}
