// Stand-in for the host IDE (not the real host): base panel of refactoring dialogs (OK, message, settings).
package oracle.jdeveloper.refactoring.dialogs;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import oracle.ide.Context;

public abstract class BaseDialog extends JPanel {
  /** Saved settings per preference key, for the session. */
  private static final Map<String, CopyableInteger> settings = new HashMap<String, CopyableInteger>();

  private final String prefKey;
  private final Context context;
  private JLabel messageLabel;
  private boolean okEnabled;

  protected BaseDialog(String prefKey, Context context) {
    this.prefKey = prefKey;
    this.context = context;
  }

  /** Shows the dialog; true when it was closed with OK. */
  public boolean runDialog() {
    return false;
  }

  protected CopyableInteger getSettings() {
    return settings.computeIfAbsent(prefKey, k -> new CopyableInteger(getDefaultPreferences()));
  }

  protected void setMessageLabel(JLabel label) {
    messageLabel = label;
  }

  protected void setMessage(String message, boolean error) {
    if (messageLabel != null)
      messageLabel.setText(message);
  }

  protected void setOKButtonEnabled(boolean enabled) {
    okEnabled = enabled;
  }

  /** Calls updateOKButton on every edit of the field. */
  protected void updateOnChanges(JTextComponent field) {
    field.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(DocumentEvent e) {
        updateOKButton();
      }

      public void removeUpdate(DocumentEvent e) {
        updateOKButton();
      }

      public void changedUpdate(DocumentEvent e) {
        updateOKButton();
      }
    });
  }

  protected abstract void updateOKButton();

  protected abstract String getTitle();

  protected abstract String getHelpTopicID();

  protected abstract JComponent getDefaultFocusedComponent();

  protected abstract int getDefaultPreferences();

  protected abstract void updateSettings(CopyableInteger settings);
}
