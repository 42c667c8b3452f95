// Stand-in for the host IDE (not the real host): runs IDE commands.
package oracle.ide.controller;

public class CommandProcessor {
  private static final CommandProcessor instance = new CommandProcessor();

  public static CommandProcessor getInstance() {
    return instance;
  }

  public int invoke(Command command) throws Exception {
    return command.doit();
  }

  public void flush(Object node) {
  }
}
