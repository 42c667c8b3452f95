// Stand-in for the host IDE (not the real host): keeps the registered reference providers.
package oracle.ide.dependency;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DependencyManager {
  private static final DependencyManager instance = new DependencyManager();
  private final List<ReferenceProvider> providers = new ArrayList<>();

  private DependencyManager() {
  }

  public static DependencyManager getDependencyManager() {
    return instance;
  }

  public synchronized void addReferenceProvider(ReferenceProvider provider) {
    providers.add(provider);
  }

  public synchronized List<ReferenceProvider> getReferenceProviders() {
    return Collections.unmodifiableList(new ArrayList<>(providers));
  }
}
