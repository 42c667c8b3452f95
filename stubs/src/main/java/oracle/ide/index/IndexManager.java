// Stand-in for the host IDE (not the real host): hands out one index per project.
package oracle.ide.index;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import oracle.ide.model.Project;

public final class IndexManager {
  private static final IndexManager instance = new IndexManager();
  // Keyed by the project's URL: one index per .jpx, whatever Project object names it.
  private final Map<String, Index> indexes = new HashMap<>();

  private IndexManager() {
  }

  public static IndexManager getIndexManager() {
    return instance;
  }

  public synchronized Index getIndex(Project project) {
    return indexes.computeIfAbsent(String.valueOf(project.getURL()), p -> new Index(project));
  }

  /** Rebuilds the entries of a saved file in every index that holds it. */
  public synchronized void reindex(URL url) {
    for (Index index : indexes.values()) {
      index.reindex(url);
    }
  }
}
