// Stand-in for the host IDE (not the real host): runs IDE commands.
package oracle.ide.controller;

import oracle.ide.model.TextNode;

public class CommandProcessor {
  private static final CommandProcessor instance = new CommandProcessor();

  public static CommandProcessor getInstance() {
    return instance;
  }

  /** Runs the command, then saves the text of its context's node. */
  public int invoke(Command command) throws Exception {
    int result = command.doit();
    Object node = command.getContext() != null ? command.getContext().getNode() : null;
    if (node instanceof TextNode) {
      ((TextNode) node).save();
    }
    return result;
  }

  public void flush(Object node) {
  }
}
