// Stand-in for the host IDE (not the real host): a project's index.
package oracle.ide.index;

import java.util.Collection;
import java.util.Collections;

import oracle.ide.index.task.BackgroundTask;

public class Index {
  public BackgroundTask<Collection<QueryResult>> queryEx(QueryCriteria criteria) {
    return new BackgroundTask<>(Collections.emptyList());
  }

  public void release() {
  }
}
