// Stand-in for the host IDE (not the real host): keeps one node per URL.
package oracle.ide.model;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class NodeFactory {
  private static final Map<URL, Node> nodes = new HashMap<>();

  private NodeFactory() {
  }

  public static synchronized Node find(URL url) {
    return nodes.get(url);
  }

  public static synchronized Node findOrCreate(URL url) {
    return nodes.computeIfAbsent(url, Node::new);
  }

  public static synchronized void uncache(URL url) {
    nodes.remove(url);
  }
}
