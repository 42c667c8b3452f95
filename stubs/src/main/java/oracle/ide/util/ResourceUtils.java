// Stand-in for the host IDE (not the real host): Swing resource helpers.
package oracle.ide.util;

import java.awt.Component;

import javax.swing.JLabel;

public final class ResourceUtils {
  private ResourceUtils() {
  }

  // Sets the label text; an '&' marks the mnemonic character and is dropped from the text.
  public static void resLabel(JLabel label, Component labelFor, String text) {
    int amp = text.indexOf('&');
    label.setText(amp < 0 ? text : text.substring(0, amp) + text.substring(amp + 1));
    if (amp >= 0 && amp + 1 < text.length()) {
      label.setDisplayedMnemonic(text.charAt(amp + 1));
    }
    label.setLabelFor(labelFor);
  }
}
