// Stand-in for the host IDE (not the real host): identifies one undoable transaction (its owner and name).
package oracle.bali.xml.share;

import oracle.bali.xml.model.XmlModel;

public class TransactionToken {
  private Object owner;
  private String name;

  public void setOwnerIfUnset(Object owner) {
    if (this.owner == null) {
      this.owner = owner;
    }
  }

  public void setNameIfUnset(String name) {
    if (this.name == null) {
      this.name = name;
    }
  }

  /**
   * Ends the transaction of the token: on success the models changed in it are saved; otherwise
   * their changes are undone.
   */
  public static void dispatch(TransactionToken token, Object source, boolean success) {
    if (success) {
      XmlModel.commitModified();
    } else {
      XmlModel.revertModified();
    }
  }
}
