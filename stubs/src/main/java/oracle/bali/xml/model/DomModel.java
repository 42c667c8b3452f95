// Stand-in for the host IDE (not the real host): maps between a model's DOM nodes and its text offsets.
package oracle.bali.xml.model;

import oracle.bali.xml.dom.position.DomPosition;

import org.w3c.dom.Node;

public class DomModel {
  public Node getNodeAtOffset(int offset) {
    return null;
  }

  /** Fills offsets[0] and offsets[1] with the start and end text offsets of the node. */
  public void getTextOffsets(Node node, int[] offsets) {
  }

  public int getTextOffset(DomPosition position) {
    return 0;
  }

  public DomPosition getDomPosition(int offset, boolean inside) {
    return null;
  }
}
