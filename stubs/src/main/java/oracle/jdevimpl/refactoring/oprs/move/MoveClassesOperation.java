// Stand-in for the host IDE (not the real host): refactoring operation that moves or renames classes.
package oracle.jdevimpl.refactoring.oprs.move;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.ImportDeclaration;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.ConstructorDeclaration;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.expr.FieldAccessExpr;
import com.github.javaparser.ast.expr.NameExpr;
import com.github.javaparser.ast.type.ClassOrInterfaceType;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.refactoring.criteria.MoveClassesCriteria;
import oracle.jdevimpl.refactoring.model.SearchOperationImpl;

public class MoveClassesOperation extends SearchOperationImpl {
  private final Context context;

  public MoveClassesOperation(Context context, MoveClassesCriteria criteria) {
    super(context, criteria);
    this.context = context;
  }

  /**
   * Moves or renames each class of the criteria whose source file the project has, by name over
   * the project's Java files: its package declaration and name (constructors too), the imports and
   * qualified names of it, its simple name where it resolves to it, with the imports that the new
   * package needs; its file then moves to the new package's folder. The attributes of the
   * project's XML files whose value is the class's name follow; those models are saved with the
   * rest of the refactoring. False, with no file changed for that class, when a file to change is
   * read-only; false too when a file cannot be written or moved.
   */
  @Override
  protected boolean applyChanges() {
    MoveClassesCriteria criteria = (MoveClassesCriteria) getCriteria();
    Project project = context != null && context.getProject() != null ? context.getProject() : Ide.getActiveProject();
    JavaManager java = JavaManager.getInstance(project);
    File root = java.getSourceRoot();
    String[] oldNames = criteria.getFqOldClassesNames();
    String[] newNames = criteria.getFqNewClassesNames();
    for (int i = 0; i < oldNames.length; i++) {
      SourceClass moved = oldNames[i].equals(newNames[i]) ? null : java.getSourceClass(oldNames[i]);
      if (moved == null || !fileName(moved.getURL()).equals(simpleName(oldNames[i]) + ".java")) {
        continue;
      }
      try {
        moveClass(java, root, moved.getURL(), oldNames[i], newNames[i]);
      } catch (IOException e) {
        return false;
      }
      renameInXml(project, root, oldNames[i], newNames[i]);
    }
    return true;
  }

  private static void moveClass(JavaManager java, File root, URL url, String oldName, String newName) throws IOException {
    // every file's edits are found before any is made, while the names still resolve as written
    Map<FileSym, FileEdits> edits = new LinkedHashMap<FileSym, FileEdits>();
    for (FileSym file : java.getSourceFiles()) {
      boolean movedFile = file.getURL().sameFile(url);
      FileEdits fileEdits = edits(file, oldName, newName, movedFile);
      if (!fileEdits.isEmpty() || movedFile) {
        if (URLFileSystem.isReadOnly(file.getURL())) {
          throw new IOException(file.getURL() + " is read-only");
        }
        edits.put(file, fileEdits);
      }
    }
    for (Map.Entry<FileSym, FileEdits> entry : edits.entrySet()) {
      URL fileURL = entry.getKey().getURL();
      Path path = Path.of(toURI(fileURL));
      Path target = fileURL.sameFile(url) ? root.toPath().resolve(newName.replace('.', '/') + ".java") : path;
      if (!path.equals(target) && Files.exists(target)) {
        throw new IOException(target + " exists");
      }
      Files.createDirectories(target.getParent());
      Files.write(target, entry.getValue().apply().getBytes(StandardCharsets.UTF_8));
      java.forget(fileURL);
      if (!path.equals(target)) {
        Files.delete(path);
        NodeFactory.moved(fileURL, URLFileSystem.toURL(target.toFile()));
      }
    }
  }

  /** The file's edits for the class's move, with the imports it then needs. */
  private static FileEdits edits(FileSym file, String oldName, String newName, boolean movedFile) {
    CompilationUnit unit = file.getCompilationUnit();
    String oldPackage = packageName(oldName);
    String newPackage = packageName(newName);
    String oldSimple = simpleName(oldName);
    String newSimple = simpleName(newName);
    FileEdits edits = new FileEdits(file);
    Set<String> imported = new TreeSet<String>();
    for (ImportDeclaration imp : unit.getImports()) {
      String name = imp.getNameAsString();
      if (!imp.isAsterisk()) {
        imported.add(name);
      }
      if (!imp.isAsterisk() && (name.equals(oldName) || name.startsWith(oldName + "."))) {
        edits.replace(imp.getName(), imp.getName(), newName + name.substring(oldName.length()));
      }
    }
    boolean packageChanged = !oldPackage.equals(newPackage);
    for (Node node : unit.findAll(Node.class, n -> n instanceof ClassOrInterfaceType || n instanceof NameExpr
                                                  || n instanceof FieldAccessExpr)) {
      String written = written(node);
      Node name = node instanceof ClassOrInterfaceType ? ((ClassOrInterfaceType) node).getName()
        : node instanceof NameExpr ? ((NameExpr) node).getName() : node;
      if (written == null) {
        continue;
      }
      if (written.equals(oldName) && written.contains(".")) {
        edits.replace(node, name, newName);
      } else if (written.equals(oldSimple) && file.qualify(written, node).equals(oldName)) {
        if (!oldSimple.equals(newSimple)) {
          edits.replace(name, name, newSimple);
        }
        if (packageChanged && !movedFile && !imported.contains(oldName) && !file.getPackageName().equals(newPackage)) {
          edits.imports.add(newName);
        }
      } else if (movedFile && packageChanged && !written.contains(".") && !imported.contains(oldPackage + "." + written)
                 && file.qualify(written, node).equals(oldPackage + "." + written)) {
        // a class of the old package, by its simple name from the moved class
        edits.imports.add(oldPackage + "." + written);
      }
    }
    if (movedFile) {
      for (TypeDeclaration<?> type : unit.getTypes()) {
        if (type.getFullyQualifiedName().orElse("").equals(oldName) && !oldSimple.equals(newSimple)) {
          edits.replace(type.getName(), type.getName(), newSimple);
          for (ConstructorDeclaration constructor : type.getConstructors()) {
            edits.replace(constructor.getName(), constructor.getName(), newSimple);
          }
        }
      }
      if (packageChanged) {
        unit.getPackageDeclaration().ifPresent(p -> edits.replace(p.getName(), p.getName(), newPackage));
      }
    }
    return edits;
  }

  /** Replacements of ranges of a file's text (each from a node's first character to another's last), and imports to add. */
  private static final class FileEdits {
    private final FileSym file;
    // by the offset where each starts: where it ends and the text put there
    private final TreeMap<Integer, Replacement> replacements = new TreeMap<Integer, Replacement>();
    final Set<String> imports = new TreeSet<String>();

    FileEdits(FileSym file) {
      this.file = file;
    }

    void replace(Node from, Node to, String with) {
      replacements.put(FileSym.begin(file, from), new Replacement(FileSym.end(file, to), with));
    }

    boolean isEmpty() {
      return replacements.isEmpty() && imports.isEmpty();
    }

    /** The text with the replacements made, from the last to the first, and the imports added. */
    String apply() {
      StringBuilder edited = new StringBuilder(file.getText());
      for (Map.Entry<Integer, Replacement> r : replacements.descendingMap().entrySet()) {
        edited.replace(r.getKey(), r.getValue().end(), r.getValue().text());
      }
      return withImports(edited.toString(), imports);
    }
  }

  private record Replacement(int end, String text) {
  }

  /** The text with import lines added after its last import (else after its package declaration, a blank line between). */
  private static String withImports(String text, Set<String> imports) {
    if (imports.isEmpty()) {
      return text;
    }
    Matcher line = Pattern.compile("(?m)^(import|package)\\s[^;]*;[^\\n]*\\n").matcher(text);
    int at = 0;
    boolean afterPackage = false;
    while (line.find()) {
      at = line.end();
      afterPackage = line.group(1).equals("package");
    }
    StringBuilder lines = new StringBuilder(afterPackage ? "\n" : "");
    for (String name : imports) {
      lines.append("import ").append(name).append(";\n");
    }
    return text.substring(0, at) + lines + text.substring(at);
  }

  /** The name a node writes: a type's name with its qualifier, an expression name, a field access made of names only; else null. */
  private static String written(Node node) {
    if (node instanceof ClassOrInterfaceType) {
      return ((ClassOrInterfaceType) node).getNameWithScope();
    }
    if (node instanceof NameExpr) {
      return ((NameExpr) node).getNameAsString();
    }
    String text = node.toString();
    return text.matches("[\\w$.]+") ? text : null;
  }

  /** Sets the attributes of the project's XML files whose value is the old class name to the new one, in their models. */
  private static void renameInXml(Project project, File root, String oldName, String newName) {
    try (Stream<Path> paths = Files.walk(root.toPath())) {
      for (Path path : (Iterable<Path>) paths.filter(p -> p.toString().matches(".*\\.(xml|xcfg|jpx)"))::iterator) {
        JDevXmlContext xmlContext = XMLSourceNode.getXmlContext(URLFileSystem.toURL(path.toFile()), project);
        if (xmlContext != null) {
          rename(xmlContext.getModel().getDocument().getDocumentElement(), oldName, newName);
        }
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private static void rename(Element element, String oldName, String newName) {
    NamedNodeMap attrs = element.getAttributes();
    for (int i = 0; i < attrs.getLength(); i++) {
      if (oldName.equals(attrs.item(i).getNodeValue())) {
        ((Attr) attrs.item(i)).setValue(newName);
      }
    }
    for (org.w3c.dom.Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Element) {
        rename((Element) child, oldName, newName);
      }
    }
  }

  private static String packageName(String name) {
    return name.lastIndexOf('.') < 0 ? "" : name.substring(0, name.lastIndexOf('.'));
  }

  private static String simpleName(String name) {
    return name.substring(name.lastIndexOf('.') + 1);
  }

  private static String fileName(URL url) {
    return url == null ? "" : new File(url.getPath()).getName();
  }

  private static URI toURI(URL url) throws IOException {
    try {
      return url.toURI();
    } catch (java.net.URISyntaxException e) {
      throw new IOException(e);
    }
  }
}
