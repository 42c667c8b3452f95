// Stand-in for the host IDE (not the real host): a resource bundle as the IDE sees it.
package oracle.javatools.resourcebundle;

public interface ResourceBundleWrapper {
  String getBundleId();
}
