// Stand-in for the host IDE (not the real host): an offline database definition of a project.
package oracle.jdeveloper.offlinedb;

import java.net.URL;

import oracle.ide.model.Project;

public class OfflineDBObjectProvider {
  private final URL url;

  private OfflineDBObjectProvider(URL url) {
    this.url = url;
  }

  /** The project's offline database of that name, or null. */
  public static OfflineDBObjectProvider findProviderByName(Project project, String name) {
    return null;
  }

  public URL getURL() {
    return url;
  }
}
