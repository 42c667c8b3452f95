// Stand-in for the host IDE (not the real host): state shared by the steps of one dependency operation.
package oracle.bali.xml.model.dependency;

import java.util.HashMap;
import java.util.Map;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.traversal.MutableTraversalData;
import oracle.bali.xml.model.traversal.TraversalData;

public class DependencyContext {
  private final Map<String, Object> transientProperties = new HashMap<String, Object>();
  private final Map<XmlContext, MutableTraversalData> traversalData =
      new HashMap<XmlContext, MutableTraversalData>();

  public Object getTransientProperty(String key) {
    return transientProperties.get(key);
  }

  public void setTransientProperty(String key, Object value) {
    transientProperties.put(key, value);
  }

  /** The traversal data of the document, kept once per context. */
  public TraversalData getTraversalData(XmlContext xmlContext) {
    return traversalData.computeIfAbsent(xmlContext, c -> new MutableTraversalData());
  }
}
