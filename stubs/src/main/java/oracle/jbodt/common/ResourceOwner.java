// Stand-in for the host IDE (not the real host): an object that owns a resource bundle.
package oracle.jbodt.common;

import oracle.javatools.resourcebundle.ResourceBundleWrapper;

public interface ResourceOwner {
  ResourceBundleWrapper getResourceBundleWrapper(boolean create);
}
