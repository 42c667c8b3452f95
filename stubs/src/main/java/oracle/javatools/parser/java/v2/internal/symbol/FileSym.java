// Stand-in for the host IDE (not the real host): a parsed Java source file, the root of its symbols (on JavaParser).
package oracle.javatools.parser.java.v2.internal.symbol;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import com.github.javaparser.JavaParser;
import com.github.javaparser.ParseResult;
import com.github.javaparser.ParserConfiguration;
import com.github.javaparser.Position;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.ImportDeclaration;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.EnumConstantDeclaration;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.body.Parameter;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.body.VariableDeclarator;
import com.github.javaparser.ast.expr.ArrayInitializerExpr;
import com.github.javaparser.ast.expr.EnclosedExpr;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.expr.Name;
import com.github.javaparser.ast.expr.NameExpr;
import com.github.javaparser.ast.expr.SimpleName;
import com.github.javaparser.ast.stmt.BlockStmt;
import com.github.javaparser.ast.stmt.Statement;
import com.github.javaparser.ast.stmt.SwitchEntry;
import com.github.javaparser.printer.lexicalpreservation.LexicalPreservingPrinter;

import oracle.javatools.parser.java.v2.common.PrimitiveType;
import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ListExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.LiteralExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.MethodCallExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.SimpleNameExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.WrapperExpr;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.ReturnStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.Stmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.SwitchStmt;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;

/**
 * A Java file parsed by JavaParser (with lexical preservation, so that an edited tree prints back
 * as the file with only the edits changed). Makes the symbols of its nodes and resolves the type
 * names written in it to qualified names.
 */
public class FileSym extends TreeSym implements SourceFile {
  private final URL url;
  private final String text;
  private final int[] lineStarts;
  private final CompilationUnit unit;
  /** The class of a qualified name in the project or on the class path, or null. */
  private final Function<String, JavaClass> classFinder;
  boolean modified;

  /** The parsed file, or null when its text is not Java that JavaParser can parse. */
  public static FileSym parse(URL url, String text, Function<String, JavaClass> classFinder) {
    ParserConfiguration config = new ParserConfiguration()
      .setLanguageLevel(ParserConfiguration.LanguageLevel.JAVA_17).setLexicalPreservationEnabled(true);
    ParseResult<CompilationUnit> result = new JavaParser(config).parse(text);
    if (!result.isSuccessful() || !result.getResult().isPresent()) {
      return null;
    }
    return new FileSym(url, text, result.getResult().get(), classFinder);
  }

  private FileSym(URL url, String text, CompilationUnit unit, Function<String, JavaClass> classFinder) {
    this.url = url;
    this.text = text;
    this.unit = unit;
    this.classFinder = classFinder;
    List<Integer> starts = new ArrayList<Integer>();
    starts.add(0);
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '\n' || (c == '\r' && (i + 1 == text.length() || text.charAt(i + 1) != '\n'))) {
        starts.add(i + 1);
      }
    }
    lineStarts = starts.stream().mapToInt(Integer::intValue).toArray();
    attach(unit, null, null, this);
  }

  public URL getURL() {
    return url;
  }

  /** The text the file was parsed from. */
  @Override
  public String getText() {
    return text;
  }

  /** The file's text with the edits made to its tree. */
  public String print() {
    return LexicalPreservingPrinter.print(unit);
  }

  public boolean isModified() {
    return modified;
  }

  /** The class of a qualified name in the project or on the class path, or null. */
  JavaClass findClass(String qualifiedName) {
    return classFinder.apply(qualifiedName);
  }

  public String getPackageName() {
    return unit.getPackageDeclaration().map(p -> p.getNameAsString()).orElse("");
  }

  /** The classes declared at the top of the file. */
  @Override
  protected List<Sym> makeChildren() {
    List<Sym> list = new ArrayList<Sym>();
    for (TypeDeclaration<?> type : unit.getTypes()) {
      list.add(sym(type));
    }
    return list;
  }

  /** A class declared at the top of the file, by its simple name. */
  @Override
  public JavaClass getClass(String name) {
    for (Sym sym : getChildren()) {
      if (sym instanceof ClassSym && ((ClassSym) sym).getName().equals(name)) {
        return (ClassSym) sym;
      }
    }
    return null;
  }

  public CompilationUnit getCompilationUnit() {
    return unit;
  }

  /** The JavaParser node of an element. */
  public static Node nodeOf(SourceElement element) {
    return ((Sym) element).node;
  }

  /**
   * The symbol of a node of this file, with its parents: the one in the tree of symbols, else one
   * made below the nearest symbol around the node.
   */
  public Sym symbolOf(Node target) {
    Sym at = this;
    while (true) {
      Sym next = null;
      for (Sym child : at.getChildren()) {
        if (child.parts == null && child.node == target) {
          return child;
        }
        if (next == null && covers(child, target)) {
          next = child;
        }
      }
      if (next == null) {
        return create(target, at, this);
      }
      at = next;
    }
  }

  private static boolean covers(Sym sym, Node target) {
    for (Node n : sym.parts != null ? sym.parts : List.of(sym.node)) {
      if (n == target || n.isAncestorOf(target)) {
        return true;
      }
    }
    return false;
  }

  /** The 1-based line of a text offset. */
  public int getLine(int offset) {
    int i = java.util.Arrays.binarySearch(lineStarts, offset);
    return i >= 0 ? i + 1 : -i - 1;
  }

  /** The text offset of a JavaParser position (1-based line and column). */
  private int offset(Position p) {
    return p.line <= lineStarts.length ? lineStarts[p.line - 1] + p.column - 1 : text.length();
  }

  /** The text offset where a node of this file starts; -1 for a node made by an edit. */
  public static int begin(FileSym file, Node node) {
    return file == null || node.getRange().isEmpty() || node.findCompilationUnit().orElse(null) != file.unit
      ? -1 : file.offset(node.getRange().get().begin);
  }

  /** The text offset just after a node of this file; -1 for a node made by an edit. */
  public static int end(FileSym file, Node node) {
    return file == null || node.getRange().isEmpty() || node.findCompilationUnit().orElse(null) != file.unit
      ? -1 : file.offset(node.getRange().get().end) + 1;
  }

  /** The symbol of a node: the kind of symbol the plug-in expects for that kind of node. */
  static Sym create(Node node, Sym parent, FileSym file) {
    Sym sym;
    if (node instanceof SimpleName || node instanceof Name) {
      sym = new NameSym();
    } else if (node instanceof TypeDeclaration) {
      sym = new ClassSym();
    } else if (node instanceof MethodDeclaration) {
      sym = new MethodSym();
    } else if (node instanceof VariableDeclarator && node.getParentNode().orElse(null)
               instanceof com.github.javaparser.ast.body.FieldDeclaration) {
      sym = new FieldSym();
    } else if (node instanceof EnumConstantDeclaration) {
      sym = new EnumConstantSym();
    } else if (node instanceof Parameter) {
      sym = new FormalParameterSym();
    } else if (node instanceof BlockStmt) {
      Node up = node.getParentNode().orElse(null);
      sym = up instanceof Statement || up instanceof SwitchEntry
        ? new oracle.javatools.parser.java.v2.internal.symbol.stmt.BlockStmt() : new BlockSym();
    } else if (node instanceof com.github.javaparser.ast.stmt.SwitchStmt) {
      sym = new SwitchStmt();
    } else if (node instanceof com.github.javaparser.ast.stmt.ReturnStmt) {
      sym = new ReturnStmt();
    } else if (node instanceof Statement) {
      sym = new Stmt();
    } else if (node instanceof NameExpr) {
      sym = new SimpleNameExpr();
    } else if (node instanceof com.github.javaparser.ast.expr.MethodCallExpr) {
      sym = new MethodCallExpr();
    } else if (node instanceof EnclosedExpr) {
      sym = new WrapperExpr();
    } else if (node instanceof ArrayInitializerExpr) {
      sym = new ListExpr();
    } else if (node instanceof com.github.javaparser.ast.expr.LiteralExpr) {
      sym = new LiteralExpr();
    } else if (node instanceof Expression) {
      sym = new Expr();
    } else {
      sym = new TreeSym();
    }
    sym.attach(node, null, parent, file);
    return sym;
  }

  /** The symbol of a node made by an edit, not yet in a file's tree. */
  public static Sym create(Node node) {
    return create(node, null, null);
  }

  /** The type a type name written in a declaration of this file stands for. */
  JavaType resolve(com.github.javaparser.ast.type.Type type, Node at) {
    if (type.isPrimitiveType() || type.isVoidType()) {
      return PrimitiveType.lookupPrimitive(type.asString());
    }
    if (type.isArrayType()) {
      JavaType component = resolve(type.asArrayType().getComponentType(), at);
      return new ClassRef(component.getQualifiedName() + "[]");
    }
    String name = type.isClassOrInterfaceType()
      ? type.asClassOrInterfaceType().getNameWithScope() : type.asString();
    return new ClassRef(qualify(name, at));
  }

  /**
   * The qualified name of a class name written at a node: a class declared in or around the
   * node's class, a single-type import, a class of the file's package, of java.lang or of an
   * on-demand import; the name as written when it is none of these.
   */
  public String qualify(String name, Node at) {
    String first = name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
    String rest = name.substring(first.length());
    for (Node n = at; n != null; n = n.getParentNode().orElse(null)) {
      if (n instanceof TypeDeclaration) {
        TypeDeclaration<?> type = (TypeDeclaration<?>) n;
        String outer = type.getFullyQualifiedName().orElse(type.getNameAsString());
        if (type.getNameAsString().equals(first)) {
          return outer + rest;
        }
        for (Node member : type.getMembers()) {
          if (member instanceof TypeDeclaration && ((TypeDeclaration<?>) member).getNameAsString().equals(first)) {
            return outer + "." + first + rest;
          }
        }
      }
    }
    for (ImportDeclaration imp : unit.getImports()) {
      if (!imp.isStatic() && !imp.isAsterisk() && imp.getName().getIdentifier().equals(first)) {
        return imp.getNameAsString() + rest;
      }
    }
    String pkg = getPackageName();
    List<String> candidates = new ArrayList<String>();
    candidates.add(pkg.isEmpty() ? first : pkg + "." + first);
    candidates.add("java.lang." + first);
    for (ImportDeclaration imp : unit.getImports()) {
      if (!imp.isStatic() && imp.isAsterisk()) {
        candidates.add(imp.getNameAsString() + "." + first);
      }
    }
    for (String candidate : candidates) {
      if (findClass(candidate) != null) {
        return candidate + rest;
      }
    }
    return name;
  }

  /** A class known by its qualified name only: a class of the class path, or a type in a signature. */
  public static class ClassRef implements JavaClass {
    private final String qualifiedName;

    public ClassRef(String qualifiedName) {
      this.qualifiedName = qualifiedName;
    }

    @Override
    public String getName() {
      return qualifiedName.substring(qualifiedName.lastIndexOf('.') + 1);
    }

    @Override
    public String getQualifiedName() {
      return qualifiedName;
    }

    @Override
    public boolean isPrimitive() {
      return false;
    }

    @Override
    public URL getURL() {
      return null;
    }

    @Override
    public Collection<JavaMethod> getMethods(String name) {
      return Collections.emptyList();
    }

    @Override
    public Collection<JavaMethod> getDeclaredMethods(String name) {
      return Collections.emptyList();
    }

    @Override
    public JavaMethod getDeclaredMethod(String name, JavaType[] parameterTypes) {
      return null;
    }

    @Override
    public JavaField getDeclaredField(String name) {
      return null;
    }

    @Override
    public JavaClass getClass(String name) {
      return null;
    }

    @Override
    public JavaClass getDeclaredClass(String name) {
      return null;
    }

    @Override
    public SourceElement getSourceElement() {
      return null;
    }
  }
}
