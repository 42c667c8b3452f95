// Stand-in for the host IDE (not the real host): traversal data that the traversal handlers fill in.
package oracle.bali.xml.model.traversal;

import java.util.HashMap;
import java.util.Map;

public class MutableTraversalData implements TraversalData {
  private final Map<String, Object> data = new HashMap<String, Object>();

  public boolean containsKey(String key) {
    return data.containsKey(key);
  }

  public Object get(String key) {
    return data.get(key);
  }

  public void put(String key, Object value) {
    data.put(key, value);
  }
}
