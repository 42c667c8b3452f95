// Stand-in for the host IDE (not the real host): Java source edit helpers.
package oracle.jbo.dt.jotx;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.github.javaparser.StaticJavaParser;

import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.parser.java.v2.internal.symbol.EnumConstantSym;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.jdeveloper.java.JavaManager;

/** Edits of a parsed file are made between begin and commit (which writes the file) or abort. */
public class JtJot2 {
  private static final Logger LOG = Logger.getLogger(JtJot2.class.getName());

  public static void beginFileChanges(Project project, SourceFile file) {
  }

  /** Writes the edited file, so that the next lookup parses it again. */
  public static void commitFileChanges(Project project, SourceFile file) {
    FileSym fileSym = (FileSym) file;
    if (fileSym.isModified()) {
      try {
        URLFileSystem.writeText(fileSym.getURL(), fileSym.print());
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    JavaManager.getInstance(project).forget(fileSym.getURL());
  }

  /** Drops the edits: the file stays as it was. */
  public static void abortFileChanges(Project project, SourceFile file, Throwable cause) {
    LOG.log(Level.WARNING, "changes to " + ((FileSym) file).getURL() + " aborted", cause);
    JavaManager.getInstance(project).forget(((FileSym) file).getURL());
  }

  public static void setMethodReturnType(SourceMethod method, String type) {
    ((Sym) method.getSourceReturnType()).replaceSelf(FileSym.create(StaticJavaParser.parseType(type)));
  }

  /** The enum's constant of that name, in any letter case. */
  public static JavaField getEnumConstant(JavaClass enumClass, String name) {
    if (enumClass == null || enumClass.getSourceElement() == null) {
      return null;
    }
    for (SourceElement element : enumClass.getSourceElement().getChildren()) {
      if (element instanceof EnumConstantSym && ((EnumConstantSym) element).getName().equalsIgnoreCase(name)) {
        return (EnumConstantSym) element;
      }
    }
    return null;
  }
}
