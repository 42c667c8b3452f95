// Stand-in for the host IDE (not the real host): the method a Java search or rename acts on.
package oracle.jdeveloper.refactoring.model;

import oracle.javatools.parser.java.v2.model.JavaMethod;

public class MethodDescription {
  private final JavaMethod method;

  public MethodDescription(JavaMethod method) {
    this.method = method;
  }

  public JavaMethod getMethod() {
    return method;
  }
}
