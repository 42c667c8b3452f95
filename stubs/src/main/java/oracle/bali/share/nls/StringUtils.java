// Stand-in for the host IDE (not the real host): string helpers for translated UI labels.
package oracle.bali.share.nls;

public final class StringUtils {
  private StringUtils() {
  }

  /** Removes the '&' that marks the mnemonic character of a label ("&&" stands for a plain '&'). */
  public static String stripMnemonic(String label) {
    if (label == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(label.length());
    for (int i = 0; i < label.length(); i++) {
      char c = label.charAt(i);
      if (c == '&' && i + 1 < label.length()) {
        c = label.charAt(++i);
      }
      sb.append(c);
    }
    return sb.toString();
  }
}
