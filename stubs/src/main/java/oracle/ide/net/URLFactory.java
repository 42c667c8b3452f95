// Stand-in for the host IDE (not the real host): builds URLs.
package oracle.ide.net;

import java.net.MalformedURLException;
import java.net.URL;

public final class URLFactory {
  private URLFactory() {
  }

  public static URL newURL(URL directory, String relativeSpec) {
    try {
      return new URL(directory, relativeSpec);
    } catch (MalformedURLException e) {
      return null;
    }
  }
}
