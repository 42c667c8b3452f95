// Stand-in for the host IDE (not the real host): the class a Java search looks for.
package oracle.jdeveloper.refactoring.model;

import oracle.javatools.parser.java.v2.model.JavaClass;

public class ClassDescription {
  private final JavaClass javaClass;

  private ClassDescription(JavaClass javaClass) {
    this.javaClass = javaClass;
  }

  public static ClassDescription createClassDescription(JavaClass javaClass) {
    return new ClassDescription(javaClass);
  }

  public JavaClass getJavaClass() {
    return javaClass;
  }
}
