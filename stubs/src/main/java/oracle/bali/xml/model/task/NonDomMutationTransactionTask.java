// Stand-in for the host IDE (not the real host): a model transaction that changes no DOM nodes (e.g. the selection).
package oracle.bali.xml.model.task;

import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlModel;

public abstract class NonDomMutationTransactionTask {
  private boolean cancelled;

  protected abstract void performTask(AbstractModel model);

  protected void cancelTask() {
    cancelled = true;
  }

  /** Returns false when the task cancelled itself or the model's file could not be saved. */
  public boolean run(XmlModel model) {
    cancelled = false;
    performTask(model);
    return model.commit() && !cancelled;
  }
}
