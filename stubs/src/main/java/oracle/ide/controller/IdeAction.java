// Stand-in for the host IDE (not the real host): one Swing action per command id with its controllers.
package oracle.ide.controller;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;

import oracle.ide.Context;
import oracle.ide.Ide;

public class IdeAction extends AbstractAction {
  private static final Map<Integer, IdeAction> actions = new HashMap<>();
  private final int commandId;
  private final List<Controller> controllers = new ArrayList<>();

  private IdeAction(int commandId) {
    this.commandId = commandId;
    String name = Ide.findCmdName(commandId);
    if (name != null) {
      setName(name);
    }
  }

  public static synchronized IdeAction find(int commandId) {
    return actions.get(commandId);
  }

  public static synchronized IdeAction get(int commandId) {
    return actions.computeIfAbsent(commandId, IdeAction::new);
  }

  public static void addController(int commandId, Controller controller) {
    get(commandId).addController(controller);
  }

  public void addController(Controller controller) {
    controllers.add(controller);
  }

  public List<Controller> getControllers() {
    return Collections.unmodifiableList(controllers);
  }

  public int getCommandId() {
    return commandId;
  }

  /** The name shown on menus; an '&' marks the mnemonic, e.g. "&Delete" gives "Delete" with D. */
  public void setName(String name) {
    int i = name.indexOf('&');
    if (i >= 0 && i + 1 < name.length()) {
      putValue(MNEMONIC_KEY, (int) Character.toUpperCase(name.charAt(i + 1)));
      name = name.substring(0, i) + name.substring(i + 1);
    }
    putValue(NAME, name);
  }

  public void performAction(Context context) {
    for (Controller controller : new ArrayList<>(controllers)) {
      if (controller.handleEvent(this, context)) {
        return;
      }
    }
  }

  public void updateAction() {
    updateAction(Context.newIdeContext());
  }

  /** Asks the controllers, in order, to set the action's state for the context until one does. */
  public void updateAction(Context context) {
    for (Controller controller : new ArrayList<>(controllers)) {
      if (controller.update(this, context)) {
        return;
      }
    }
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    performAction(Context.newIdeContext());
  }
}
