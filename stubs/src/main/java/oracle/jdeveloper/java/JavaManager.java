// Stand-in for the host IDE (not the real host): per-project lookup of Java classes and source files.
package oracle.jdeveloper.java;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceFile;

public class JavaManager {
  private static final Map<Project, JavaManager> managers = new HashMap<Project, JavaManager>();

  private final Project project;

  private JavaManager(Project project) {
    this.project = project;
  }

  public static synchronized JavaManager getInstance(Project project) {
    return managers.computeIfAbsent(project, JavaManager::new);
  }

  public static JavaManager getJavaManager(Project project) {
    return getInstance(project);
  }

  /** The class of that fully qualified name, or null. */
  public JavaClass getClass(String fqName) {
    return null;
  }

  public SourceClass getSourceClass(String fqName) {
    return null;
  }

  public SourceFile getSourceFile(URL url) {
    return null;
  }
}
