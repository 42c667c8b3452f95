// Stand-in for the host IDE (not the real host): one index hit, a text range in a file.
package oracle.ide.index;

import java.net.URL;

public class QueryResult {
  private final URL url;
  private final int offset;
  private final int length;

  public QueryResult(URL url, int offset, int length) {
    this.url = url;
    this.offset = offset;
    this.length = length;
  }

  public URL getURL() {
    return url;
  }

  public int getOffset() {
    return offset;
  }

  public int getLength() {
    return length;
  }
}
