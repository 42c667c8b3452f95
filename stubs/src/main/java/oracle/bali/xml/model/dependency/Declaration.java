// Stand-in for the host IDE (not the real host): the declaring end of a dependency.
package oracle.bali.xml.model.dependency;

public abstract class Declaration extends BaseDeclRef {
  public abstract void findUsages(DependencyContext context, FindUsagesCallback callback);

  @Override
  public boolean supportsCommand(String command) {
    if ("renameCommand".equals(command)) {
      return supportsRename();
    }
    return super.supportsCommand(command);
  }

  @Override
  public CommandResult performCommand(DependencyContext context, String command, ValueInfo value) {
    if ("renameCommand".equals(command)) {
      return renameImpl(context, value);
    }
    return super.performCommand(context, command, value);
  }

  protected boolean supportsRename() {
    return false;
  }

  protected CommandResult renameImpl(DependencyContext context, ValueInfo value) {
    return null;
  }
}
