// Stand-in for the host IDE (not the real host): the field a Java search or rename acts on.
package oracle.jdeveloper.refactoring.model;

import oracle.javatools.parser.java.v2.model.JavaField;

public class FieldDescription {
  private final JavaField field;

  public FieldDescription(JavaField field) {
    this.field = field;
  }

  public JavaField getField() {
    return field;
  }
}
