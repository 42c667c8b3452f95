// Stand-in for the host IDE (not the real host): Java source edit helpers.
package oracle.jbo.dt.jotx;

import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMethod;

public class JtJot2 {
  public static void beginFileChanges(Project project, SourceFile file) {
  }

  public static void commitFileChanges(Project project, SourceFile file) {
  }

  public static void abortFileChanges(Project project, SourceFile file, Throwable cause) {
  }

  public static void setMethodReturnType(SourceMethod method, String type) {
  }

  public static JavaField getEnumConstant(JavaClass enumClass, String name) {
    return enumClass != null ? enumClass.getDeclaredField(name) : null;
  }
}
