// Stand-in for the host IDE (not the real host): an IDE document backed by a URL.
package oracle.ide.model;

import java.net.URL;
import java.util.Collections;
import java.util.Iterator;

public class Node implements Element {
  private URL url;

  public Node() {
  }

  public Node(URL url) {
    this.url = url;
  }

  public URL getURL() {
    return url;
  }

  /** Gives the node the URL its file was moved to; NodeFactory.moved keeps it under that URL. */
  public void setURL(URL url) {
    this.url = url;
  }

  public String getShortLabel() {
    String path = url == null ? null : url.getPath();
    return path == null ? null : path.substring(path.lastIndexOf('/', path.length() - 2) + 1);
  }

  public Iterator<Element> getChildren() {
    return Collections.emptyIterator();
  }
}
