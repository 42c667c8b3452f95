// Stand-in for the host IDE (not the real host): per-project lookup of Java classes and source files.
package oracle.jdeveloper.java;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceFile;

/**
 * The Java classes of a project: those whose source is under the project's source root (the
 * folder of its .jpx; class a.b.C in a/b/C.java) and those of the class path. A source file is
 * parsed on first use and again when its text on disk has changed; until then the same parsed
 * file (with any edits not yet committed) is handed out.
 */
public class JavaManager {
  private static final Map<Project, JavaManager> managers = new HashMap<Project, JavaManager>();
  private static final Map<String, Boolean> classPath = new HashMap<String, Boolean>();

  private final Project project;
  private final Map<URL, FileSym> files = new HashMap<URL, FileSym>();

  private JavaManager(Project project) {
    this.project = project;
  }

  public static synchronized JavaManager getInstance(Project project) {
    return managers.computeIfAbsent(project, JavaManager::new);
  }

  public static JavaManager getJavaManager(Project project) {
    return getInstance(project);
  }

  /** The folder of the project's .jpx. */
  public File getSourceRoot() {
    return URLFileSystem.toFile(project.getSourceRoot());
  }

  /** The class of that fully qualified name, or null. */
  public JavaClass getClass(String fqName) {
    SourceClass sourceClass = getSourceClass(fqName);
    if (sourceClass != null) {
      return sourceClass;
    }
    return onClassPath(fqName) ? new FileSym.ClassRef(fqName) : null;
  }

  /** The class of that fully qualified name (a member class too) whose source the project has, or null. */
  public SourceClass getSourceClass(String fqName) {
    String[] names = fqName.split("\\.");
    String path = "";
    for (int i = 0; i < names.length; i++) {
      path += (i > 0 ? "/" : "") + names[i];
      File file = new File(getSourceRoot(), path + ".java");
      if (file.isFile()) {
        SourceFile sourceFile = getSourceFile(URLFileSystem.toURL(file));
        JavaClass javaClass = sourceFile != null ? sourceFile.getClass(names[i]) : null;
        for (int j = i + 1; javaClass != null && j < names.length; j++) {
          javaClass = javaClass.getDeclaredClass(names[j]);
        }
        return (SourceClass) javaClass;
      }
    }
    return null;
  }

  /** The parsed Java file at that URL, or null when it is missing or does not parse. */
  public synchronized SourceFile getSourceFile(URL url) {
    String text = URLFileSystem.readText(url);
    if (text == null) {
      return null;
    }
    FileSym file = files.get(url);
    if (file == null || !file.getText().equals(text)) {
      file = FileSym.parse(url, text, this::getClass);
      files.put(url, file);
      NodeFactory.findOrCreate(url);
    }
    return file;
  }

  /** Drops the parsed file (and the edits not committed to it). */
  public synchronized void forget(URL url) {
    files.remove(url);
  }

  /** Every Java file under the project's source root, parsed, in path order. */
  public List<FileSym> getSourceFiles() {
    List<FileSym> list = new ArrayList<FileSym>();
    try (Stream<Path> paths = Files.walk(getSourceRoot().toPath())) {
      for (Path path : (Iterable<Path>) paths.filter(p -> p.toString().endsWith(".java")).sorted()::iterator) {
        SourceFile file = getSourceFile(URLFileSystem.toURL(path.toFile()));
        if (file != null) {
          list.add((FileSym) file);
        }
      }
    } catch (IOException e) {
      return list;
    }
    return list;
  }

  private static boolean onClassPath(String fqName) {
    synchronized (classPath) {
      return classPath.computeIfAbsent(fqName, name -> {
        try {
          Class.forName(name, false, JavaManager.class.getClassLoader());
          return true;
        } catch (ClassNotFoundException | LinkageError e) {
          return false;
        }
      });
    }
  }
}
