// Stand-in for the host IDE (not the real host): hands out tokens that group edits into one undoable transaction.
package oracle.bali.xml.gui.jdev.undo;

import oracle.bali.xml.share.TransactionToken;

public final class TransactionMediator {
  private static final TransactionMediator instance = new TransactionMediator();

  private TransactionMediator() {
  }

  public static TransactionMediator getInstance() {
    return instance;
  }

  public TransactionToken createToken() {
    return new TransactionToken();
  }
}
