// Stand-in for the host IDE (not the real host): which projects depend on which.
package oracle.jdeveloper.model;

import java.util.Collection;
import java.util.Collections;

import oracle.ide.Context;
import oracle.ide.model.Project;

public class DependencyCache {
  private static final DependencyCache instance = new DependencyCache();

  private DependencyCache() {
  }

  public static DependencyCache getInstance(Context context) {
    return instance;
  }

  /** The projects that depend on the given one, directly or not. */
  public Collection<Project> getDownstreamProjects(Project project) throws InterruptedException {
    return Collections.emptyList();
  }
}
