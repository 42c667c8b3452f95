// Stand-in for the host IDE (not the real host): resource bundle kinds.
package oracle.ide.resourcebundle;

public interface ResourceBundleConstants {
  enum BundleTypes {
    LIST,
    XLIFF,
    PROPERTIES
  }
}
