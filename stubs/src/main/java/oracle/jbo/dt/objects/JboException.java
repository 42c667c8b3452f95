// Stand-in for the host IDE (not the real host): the business-component model's unchecked exception.
package oracle.jbo.dt.objects;

public class JboException extends RuntimeException {
  public JboException(String msg) {
    this(msg, null, null);
  }

  public JboException(String msg, Object[] params, Throwable cause) {
    super(msg, cause);
  }
}
