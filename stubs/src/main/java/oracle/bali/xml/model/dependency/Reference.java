// Stand-in for the host IDE (not the real host): the referring end of a dependency.
package oracle.bali.xml.model.dependency;

public interface Reference {
  Declaration findDeclaration(DependencyContext context);

  boolean isReferenceFor(DependencyContext context, Declaration declaration);

  CommandResult performCommand(DependencyContext context, String command, ValueInfo value);

  Object getMetadata(DependencyContext context, String key);
}
