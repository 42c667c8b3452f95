// Stand-in for the host IDE (not the real host): base of the business component refactoring manager.
package oracle.jbo.dt.jdevx.ui;

import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.jbo.dt.objects.JboObject;

public class JdxRefactoringManager {
  private static JdxRefactoringManager instance;

  protected JdxRefactoringManager() {
    instance = this;
  }

  public static JdxRefactoringManager getInstance() {
    return instance;
  }

  public boolean isRefactoringSupported() {
    return false;
  }

  public void updateEnumUsageInSwitchStatements(Project project, JboObject jboObject,
                                                JavaClass javaClass, JavaField field) {
  }
}
