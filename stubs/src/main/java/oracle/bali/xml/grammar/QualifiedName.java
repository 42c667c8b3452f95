// Stand-in for the host IDE (not the real host): a namespace-qualified XML element or attribute name.
package oracle.bali.xml.grammar;

import java.util.Objects;

public final class QualifiedName {
  private final String namespace;
  private final String name;

  public QualifiedName(String namespace, String name) {
    this.namespace = namespace == null || namespace.isEmpty() ? null : namespace;
    this.name = name;
  }

  /** The local name. */
  public String getName() {
    return name;
  }

  /** The local name, prefixed with "{namespace}" when there is a namespace. */
  public String getQualifiedName() {
    return namespace == null ? name : "{" + namespace + "}" + name;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof QualifiedName
        && Objects.equals(namespace, ((QualifiedName) o).namespace)
        && Objects.equals(name, ((QualifiedName) o).name);
  }

  @Override
  public int hashCode() {
    return Objects.hash(namespace, name);
  }
}
