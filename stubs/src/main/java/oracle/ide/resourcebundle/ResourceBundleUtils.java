// Stand-in for the host IDE (not the real host): resource bundle helpers.
package oracle.ide.resourcebundle;

import java.net.URL;

public final class ResourceBundleUtils {
  private ResourceBundleUtils() {
  }

  public static URL getURL(NodeResourceBundle bundle) {
    return bundle.getResourceBundleNode() == null ? null : bundle.getResourceBundleNode().getURL();
  }
}
