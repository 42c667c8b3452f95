// Stand-in for the host IDE (not the real host): common base of declarations and references.
package oracle.bali.xml.model.dependency;

public abstract class BaseDeclRef {
  /** "displayNameMetadata" gives the display name; other keys give null. */
  public Object getMetadata(DependencyContext context, String key) {
    if ("displayNameMetadata".equals(key)) {
      return getDisplayNameImpl(context);
    }
    return null;
  }

  public boolean supportsCommand(String command) {
    return "gotoSelfCommand".equals(command) && supportsGotoSelf();
  }

  public CommandResult performCommand(DependencyContext context, String command, ValueInfo value) {
    if ("gotoSelfCommand".equals(command)) {
      return gotoSelfImpl(context);
    }
    return null;
  }

  protected abstract String getDisplayNameImpl(DependencyContext context);

  protected boolean supportsGotoSelf() {
    return false;
  }

  protected CommandResult gotoSelfImpl(DependencyContext context) {
    return null;
  }
}
