// Stand-in for the host IDE (not the real host): element of the Java model.
package oracle.javatools.parser.java.v2.model;

public interface JavaElement {
  JavaElement getOwner();
}
