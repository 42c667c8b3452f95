// Stand-in for the host IDE (not the real host): finds references for the dependency manager.
package oracle.ide.dependency;

import java.util.Collection;

import oracle.ide.Context;

public interface ReferenceProvider {
  boolean canFindReferences(Context context, Scope scope, Declaration decl);

  Collection<? extends Reference> findReferences(Context context, Scope scope, Declaration decl,
                                                 ProgressIndicator progress);
}
