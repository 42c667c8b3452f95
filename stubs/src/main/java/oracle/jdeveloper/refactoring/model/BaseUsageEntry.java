// Stand-in for the host IDE (not the real host): a usage found in a file, by URL and text offset.
package oracle.jdeveloper.refactoring.model;

import java.net.URL;

public abstract class BaseUsageEntry {
  private final URL url;
  private final int offset;

  protected BaseUsageEntry(URL url, int offset) {
    this.url = url;
    this.offset = offset;
  }

  public URL getURL() {
    return url;
  }

  public int getOffset() {
    return offset;
  }
}
