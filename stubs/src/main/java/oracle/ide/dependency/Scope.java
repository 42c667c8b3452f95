// Stand-in for the host IDE (not the real host): the projects a search covers.
package oracle.ide.dependency;

import java.net.URL;
import java.util.Collection;
import java.util.Collections;

import oracle.ide.Ide;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;

public class Scope {
  private Project project;

  public Scope(Project project) {
    this.project = project;
  }

  // The stand-in's workspace holds one project: the active one.
  public Scope(Workspace workspace) {
    this(Ide.getActiveProject());
  }

  public Collection<Project> getProjects() {
    return project != null ? Collections.singletonList(project) : Collections.emptyList();
  }

  public boolean isIncluded(Project project, URL url) {
    return getProjects().contains(project);
  }
}
