// Stand-in for the host IDE (not the real host): the outcome of a dependency command.
package oracle.bali.xml.model.dependency;

import oracle.javatools.status.Severity;

public class CommandResult {
  public static final CommandResult OK = new CommandResult();

  private final Severity result;
  private final String message;

  public CommandResult() {
    this(Severity.OK, null);
  }

  public CommandResult(Severity result, String message) {
    this.result = result;
    this.message = message;
  }

  public Severity getResult() {
    return result;
  }

  public String getMessage() {
    return message;
  }
}
