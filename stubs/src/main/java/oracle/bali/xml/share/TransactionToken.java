// Stand-in for the host IDE (not the real host): identifies one undoable transaction (its owner and name).
package oracle.bali.xml.share;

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

  /** Ends the transaction of the token; success tells whether its changes are kept. */
  public static void dispatch(TransactionToken token, Object source, boolean success) {
  }
}
