// Stand-in for the host IDE (not the real host): the nodes selected in an XML model.
package oracle.bali.xml.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.bali.xml.dom.position.DomRange;

import org.w3c.dom.Node;

public class Selection {
  private final List<Node> nodes = new ArrayList<Node>();

  public int getSelectedNodesCount() {
    return nodes.size();
  }

  public Node getFirstSelectedNode() {
    return nodes.isEmpty() ? null : nodes.get(0);
  }

  public Node[] getSelectedNodesArray() {
    return nodes.toArray(new Node[0]);
  }

  public void set(Node... selected) {
    nodes.clear();
    nodes.addAll(Arrays.asList(selected));
  }

  public void clear() {
    nodes.clear();
  }

  /** Selects the node the range starts in. */
  public void setRangeSelection(DomRange range) {
    set(range.getStart().getTargetNode());
  }
}
