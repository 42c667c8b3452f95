// Stand-in for the host IDE (not the real host): the projects a Java refactoring search covers.
package oracle.jdevimpl.refactoring.search;

import java.util.Collection;
import java.util.Collections;

import oracle.ide.model.Project;

public class Scope {
  private final Collection<Project> projects;

  private Scope(Collection<Project> projects) {
    this.projects = projects;
  }

  public static Scope createProjectScope(Project project) {
    return new Scope(Collections.singletonList(project));
  }

  public Collection<Project> getProjects() {
    return projects;
  }
}
