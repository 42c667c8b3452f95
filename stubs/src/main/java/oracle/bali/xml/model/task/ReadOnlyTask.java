// Stand-in for the host IDE (not the real host): a task that reads a model under its read lock.
package oracle.bali.xml.model.task;

import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlModel;

public abstract class ReadOnlyTask<T> {
  protected abstract T runImpl(AbstractModel model);

  public T run(XmlModel model) {
    model.acquireReadLock();
    try {
      return runImpl(model);
    } finally {
      model.releaseReadLock();
    }
  }
}
