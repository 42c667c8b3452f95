// Stand-in for the host IDE (not the real host): a resource bundle kept in a project file node.
package oracle.ide.resourcebundle;

import oracle.ide.model.Node;

public class NodeResourceBundle implements oracle.javatools.resourcebundle.ResourceBundleWrapper {
  private final Node node;
  private final ResourceBundleConstants.BundleTypes type;
  private String bundleId;

  public NodeResourceBundle(Node node, String bundleId, ResourceBundleConstants.BundleTypes type) {
    this.node = node;
    this.bundleId = bundleId;
    this.type = type;
  }

  public Node getResourceBundleNode() {
    return node;
  }

  public ResourceBundleConstants.BundleTypes getType() {
    return type;
  }

  public String getBundleId() {
    return bundleId;
  }

  public void setBundleId(String bundleId) {
    this.bundleId = bundleId;
  }
}
