// Stand-in for the host IDE (not the real host): type in the Java model.
package oracle.javatools.parser.java.v2.model;

public interface JavaType {
  String getQualifiedName();

  boolean isPrimitive();
}
