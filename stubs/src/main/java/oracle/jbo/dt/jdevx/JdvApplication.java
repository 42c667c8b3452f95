// Stand-in for the host IDE (not the real host): the IDE side of a business component application.
package oracle.jbo.dt.jdevx;

import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.jbo.dt.objects.JboApplication;

public class JdvApplication {
  public static JboApplication findApplicationInstance(Project project) {
    return null;
  }

  public static Workspace getProjectWorkspace(Project project) {
    return null;
  }
}
