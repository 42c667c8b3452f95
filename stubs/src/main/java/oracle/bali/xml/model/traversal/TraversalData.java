// Stand-in for the host IDE (not the real host): data gathered by one traversal of a document, read by key.
package oracle.bali.xml.model.traversal;

public interface TraversalData {
  boolean containsKey(String key);

  Object get(String key);
}
