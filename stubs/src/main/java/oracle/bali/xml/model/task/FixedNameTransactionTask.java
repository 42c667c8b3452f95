// Stand-in for the host IDE (not the real host): a named model transaction.
package oracle.bali.xml.model.task;

import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlModel;

public abstract class FixedNameTransactionTask {
  public FixedNameTransactionTask(String name) {
  }

  protected abstract void performTask(AbstractModel model) throws XmlCommitException;

  /** Returns false when the transaction could not be committed. */
  public boolean run(XmlModel model) {
    try {
      runThrowingXCE(model);
      return true;
    } catch (XmlCommitException e) {
      return false;
    }
  }

  /** Runs the task, then saves the model's file if the task changed the DOM. */
  public void runThrowingXCE(XmlModel model) throws XmlCommitException {
    performTask(model);
    if (!model.commit()) {
      throw new XmlCommitException();
    }
  }
}
