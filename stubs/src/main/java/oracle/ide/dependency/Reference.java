// Stand-in for the host IDE (not the real host): a reference to a declaration.
package oracle.ide.dependency;

import java.net.URL;

import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;

public interface Reference {
  URL getURL();

  void show();

  Declaration resolve(Context context);

  boolean isReferenceTo(Context context, Declaration declaration) throws InterruptedException;

  Workspace getWorkspace();

  Project getProject();
}
