// Stand-in for the host IDE (not the real host): called for each node while a document is traversed.
package oracle.bali.xml.model.traversal;

import oracle.bali.xml.model.XmlModel;

import org.w3c.dom.Node;

public interface TraversalHandler {
  void handleStartNode(XmlModel model, Node node, MutableTraversalData data);

  void handleEndNode(XmlModel model, Node node, MutableTraversalData data);
}
