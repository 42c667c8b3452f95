// Stand-in for the host IDE (not the real host): base class of references.
package oracle.bali.xml.model.dependency;

public abstract class ReferenceBase extends BaseDeclRef implements Reference {
  /** True when this reference resolves to the declaration. */
  public boolean isReferenceFor(DependencyContext context, Declaration declaration) {
    return declaration != null && declaration.equals(findDeclaration(context));
  }

  @Override
  public boolean supportsCommand(String command) {
    if ("updateReferenceCommand".equals(command)) {
      return supportsUpdateReference();
    }
    return super.supportsCommand(command);
  }

  @Override
  public CommandResult performCommand(DependencyContext context, String command, ValueInfo value) {
    if ("updateReferenceCommand".equals(command)) {
      return updateReferenceImpl(context, value);
    }
    return super.performCommand(context, command, value);
  }

  protected boolean supportsUpdateReference() {
    return false;
  }

  protected CommandResult updateReferenceImpl(DependencyContext context, ValueInfo value) {
    return null;
  }
}
