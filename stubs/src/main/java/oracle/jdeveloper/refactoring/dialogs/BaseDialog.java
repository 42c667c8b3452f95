// Stand-in for the host IDE (not the real host): base panel of refactoring dialogs (OK, message, settings).
package oracle.jdeveloper.refactoring.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import oracle.ide.Context;
import oracle.ide.Ide;

public abstract class BaseDialog extends JPanel {
  /** Saved settings per preference key, for the session. */
  private static final Map<String, CopyableInteger> settings = new HashMap<String, CopyableInteger>();

  private final String prefKey;
  private JLabel messageLabel;
  private boolean okEnabled;
  private JButton okButton;

  protected BaseDialog(String prefKey, Context context) {
    this.prefKey = prefKey;
  }

  /**
   * Shows the dialog; true when it was closed with OK. With an answer it types the answer into the
   * default focused component instead, and closes as OK would when the dialog's own validation
   * enables OK; otherwise it prints the dialog's message. With no screen and no answer it is
   * cancelled (and says so).
   */
  public boolean runDialog() {
    String answer = Ide.getAnswer();
    if (answer == null) {
      if (GraphicsEnvironment.isHeadless()) {
        System.out.println(getTitle() + ": cancelled, there is no screen and no answer");
        return false;
      }
      return showModal();
    }
    JComponent field = getDefaultFocusedComponent();
    if (field instanceof JTextComponent) {
      ((JTextComponent) field).setText(answer);
    } else if (field instanceof JComboBox) {
      ((JComboBox<?>) field).setSelectedItem(item((JComboBox<?>) field, answer));
    }
    updateOKButton();
    if (!okEnabled) {
      String message = messageLabel != null ? messageLabel.getText() : null;
      System.out.println(message != null && !message.isEmpty() ? message : getTitle() + ": not accepted: " + answer);
      return false;
    }
    updateSettings(getSettings());
    return true;
  }

  /** What typing the text into a combo box selects: the item that shows as the text, else the text. */
  private static Object item(JComboBox<?> combo, String text) {
    for (int i = 0; i < combo.getItemCount(); i++) {
      if (text.equals(String.valueOf(combo.getItemAt(i)))) {
        return combo.getItemAt(i);
      }
    }
    return text;
  }

  /** Shows the panel in a modal dialog with OK and Cancel, on the event thread. */
  private boolean showModal() {
    boolean[] ok = {false};
    Runnable show = () -> {
      JDialog dialog = new JDialog((Frame) null, getTitle(), true);
      okButton = new JButton("OK");
      JButton cancel = new JButton("Cancel");
      okButton.addActionListener(e -> {
        ok[0] = true;
        dialog.dispose();
      });
      cancel.addActionListener(e -> dialog.dispose());
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttons.add(okButton);
      buttons.add(cancel);
      JPanel content = new JPanel(new BorderLayout());
      content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      content.add(this, BorderLayout.CENTER);
      content.add(buttons, BorderLayout.SOUTH);
      dialog.setContentPane(content);
      dialog.getRootPane().setDefaultButton(okButton);
      dialog.addWindowListener(new WindowAdapter() {
        @Override
        public void windowOpened(WindowEvent e) {
          JComponent focus = getDefaultFocusedComponent();
          if (focus != null) {
            focus.requestFocusInWindow();
          }
        }
      });
      updateOKButton();
      dialog.pack();
      dialog.setLocationRelativeTo(null);
      dialog.setVisible(true);
      okButton = null;
    };
    if (SwingUtilities.isEventDispatchThread()) {
      show.run();
    } else {
      try {
        SwingUtilities.invokeAndWait(show);
      } catch (InterruptedException | InvocationTargetException e) {
        return false;
      }
    }
    if (ok[0]) {
      updateSettings(getSettings());
    }
    return ok[0];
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
    if (okButton != null) {
      okButton.setEnabled(enabled);
    }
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

  protected abstract JComponent getDefaultFocusedComponent();

  protected abstract int getDefaultPreferences();

  protected abstract void updateSettings(CopyableInteger settings);
}
