// Stand-in for the host IDE (not the real host): business component string helpers.
package oracle.jbo.dt.util;

public class JbuUtil {
  // Removes the '&' that marks a label's mnemonic, e.g. "&Delete" gives "Delete".
  public static String stripMnemonic(String label) {
    int i = label != null ? label.indexOf('&') : -1;
    return i < 0 ? label : label.substring(0, i) + label.substring(i + 1);
  }
}
