// Stand-in for the host IDE (not the real host): hands out one index per project.
package oracle.ide.index;

import java.util.HashMap;
import java.util.Map;

import oracle.ide.model.Project;

public final class IndexManager {
  private static final IndexManager instance = new IndexManager();
  private final Map<Project, Index> indexes = new HashMap<>();

  private IndexManager() {
  }

  public static IndexManager getIndexManager() {
    return instance;
  }

  public synchronized Index getIndex(Project project) {
    return indexes.computeIfAbsent(project, p -> new Index());
  }
}
