// Stand-in for the host IDE (not the real host): finds references for the dependency manager.
package oracle.ide.dependency;

import java.util.Collection;

import oracle.ide.Context;
import oracle.ide.model.Node;

public interface ReferenceProvider {
  boolean canGetReference(Context context);

  Reference getReference(Context context);

  boolean canGetReferences(Context context, Node node);

  Collection<? extends Reference> getReferences(Context context, Node node);

  boolean canFindReferences(Context context, Scope scope, Declaration decl);

  Collection<? extends Reference> findReferences(Context context, Scope scope, Declaration decl,
                                                 ProgressIndicator progress);
}
