// Stand-in for the host IDE (not the real host): a reference to a declaration.
package oracle.ide.dependency;

import java.net.URL;

import oracle.ide.Context;

public interface Reference {
  URL getURL();

  void show();

  boolean isReferenceTo(Context context, Declaration declaration) throws InterruptedException;
}
