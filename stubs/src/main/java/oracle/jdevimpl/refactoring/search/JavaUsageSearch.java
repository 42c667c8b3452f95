// Stand-in for the host IDE (not the real host): the search of the Java criteria, by name over the project's Java sources.
package oracle.jdevimpl.refactoring.search;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.github.javaparser.ast.ImportDeclaration;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.EnumConstantDeclaration;
import com.github.javaparser.ast.body.EnumDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.body.VariableDeclarator;
import com.github.javaparser.ast.comments.Comment;
import com.github.javaparser.ast.expr.FieldAccessExpr;
import com.github.javaparser.ast.expr.MethodCallExpr;
import com.github.javaparser.ast.expr.NameExpr;
import com.github.javaparser.ast.expr.SimpleName;
import com.github.javaparser.ast.expr.SuperExpr;
import com.github.javaparser.ast.expr.ThisExpr;
import com.github.javaparser.ast.type.ClassOrInterfaceType;

import oracle.bali.xml.gui.jdev.dependency.IndexingUtils;
import oracle.bali.xml.gui.jdev.dependency.java.FqJavaClassReferenceFactory;
import oracle.bali.xml.gui.jdev.dependency.java.JavaClassReference;
import oracle.bali.xml.gui.jdev.dependency.java.JavaMethodReference;
import oracle.bali.xml.model.dependency.Reference;
import oracle.bali.xml.model.dependency.XmlReference;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.refactoring.criteria.RenameFieldCriteria;
import oracle.jdeveloper.refactoring.criteria.RenameMethodCriteria;
import oracle.jdeveloper.refactoring.criteria.SearchClassCriteria;
import oracle.jdeveloper.refactoring.criteria.SearchFieldCriteria;
import oracle.jdeveloper.refactoring.criteria.SearchMethodCriteria;
import oracle.jdeveloper.refactoring.model.SearchCriteria;
import oracle.jdeveloper.refactoring.model.UsageModel;
import oracle.jdeveloper.refactoring.util.SourceElementEntry;

/**
 * Finds a class, method or field by name, as written in the project's Java files, without a full
 * type analysis: a class name where it resolves (imports, package, member classes) to the class;
 * a call of the method's name and number of arguments (unqualified calls only from the class, its
 * subclasses and implementations) and the methods that override or implement it; the field's name used in its
 * class or a subclass, or qualified by its class. Each usage is one entry on its name's symbol.
 * The search of a rename also gives the name of the declaration itself and, when asked, the old
 * name as a word in the comments. The XML references to the class or method come from the index
 * keys that the reference factories of Java names produce.
 */
public final class JavaUsageSearch {
  private static final String METHOD_KEY = "XDF_JAVA_METHOD_REF";

  private JavaUsageSearch() {
  }

  public static boolean isJavaSearch(SearchCriteria criteria) {
    return criteria instanceof SearchClassCriteria || criteria instanceof SearchMethodCriteria
      || criteria instanceof SearchFieldCriteria || criteria instanceof RenameMethodCriteria
      || criteria instanceof RenameFieldCriteria;
  }

  /**
   * Adds an entry per Java usage in the criteria's scope (else the context's project) to the
   * model, and returns the XML references.
   */
  public static List<XmlReference> search(Context context, SearchCriteria criteria, UsageModel model) {
    boolean rename = criteria instanceof RenameMethodCriteria || criteria instanceof RenameFieldCriteria;
    boolean comments = criteria instanceof RenameMethodCriteria ? ((RenameMethodCriteria) criteria).isSearchInComments()
      : criteria instanceof RenameFieldCriteria && ((RenameFieldCriteria) criteria).isSearchInComments();
    if (criteria instanceof RenameMethodCriteria) {
      criteria = new SearchMethodCriteria(((RenameMethodCriteria) criteria).getMethodDescription());
    } else if (criteria instanceof RenameFieldCriteria) {
      criteria = new SearchFieldCriteria(((RenameFieldCriteria) criteria).getFieldDescription());
    }
    Scope scope = criteria instanceof SearchClassCriteria ? ((SearchClassCriteria) criteria).getScope()
      : criteria instanceof SearchMethodCriteria ? ((SearchMethodCriteria) criteria).getScope()
      : ((SearchFieldCriteria) criteria).getScope();
    Project contextProject = context != null && context.getProject() != null ? context.getProject() : Ide.getActiveProject();
    Collection<Project> projects = scope != null ? scope.getProjects() : Collections.singletonList(contextProject);
    List<XmlReference> references = new ArrayList<XmlReference>();
    for (Project project : projects) {
      for (FileSym file : JavaManager.getInstance(project).getSourceFiles()) {
        for (Node name : usages(file, criteria, rename)) {
          Sym sym = file.symbolOf(name);
          int length = identifier(name).length();
          model.addUsageEntry(entry(project, file, sym, sym.getEndOffset() - length, length));
        }
        if (comments) {
          addComments(project, file, criteria, model);
        }
      }
      references.addAll(xmlReferences(project, criteria));
    }
    return references;
  }

  /**
   * The names (simple names; import names) in the file that refer to what the criteria look for;
   * with declaration, the name that declares the method or field too.
   */
  private static List<Node> usages(FileSym file, SearchCriteria criteria, boolean declaration) {
    List<Node> names = new ArrayList<Node>();
    if (criteria instanceof SearchClassCriteria) {
      String qualified = ((SearchClassCriteria) criteria).getClassDescription().getJavaClass().getQualifiedName();
      String simple = qualified.substring(qualified.lastIndexOf('.') + 1);
      for (ImportDeclaration imp : file.getCompilationUnit().getImports()) {
        if (!imp.isAsterisk() && imp.getNameAsString().equals(qualified)) {
          names.add(imp.getName());
        }
      }
      for (SimpleName name : file.getCompilationUnit().findAll(SimpleName.class, n -> n.getIdentifier().equals(simple))) {
        if (namesClass(file, name, qualified)) {
          names.add(name);
        }
      }
    } else if (criteria instanceof SearchMethodCriteria) {
      JavaMethod method = ((SearchMethodCriteria) criteria).getMethodDescription().getMethod();
      JavaClass owner = (JavaClass) method.getSourceElement().getOwner();
      int count = method.getParameterTypes().length;
      String methodName = method.getName();
      for (MethodCallExpr call : file.getCompilationUnit().findAll(MethodCallExpr.class)) {
        if (call.getNameAsString().equals(methodName) && call.getArguments().size() == count
            && (call.getScope().isPresent() || within(file, call, owner.getQualifiedName()))) {
          names.add(call.getName());
        }
      }
      // the methods that override it and, with declaration, the method itself: a class is among its
      // own supertypes, so the method's own class is told by its name (a file parsed again has new nodes)
      for (MethodDeclaration other : file.getCompilationUnit().findAll(MethodDeclaration.class)) {
        Node type = other.getParentNode().orElse(null);
        if (other.getNameAsString().equals(methodName) && other.getParameters().size() == count
            && type instanceof TypeDeclaration
            && (owner.getQualifiedName().equals(((TypeDeclaration<?>) type).getFullyQualifiedName().orElse(null))
                ? declaration : supertypes(file, (TypeDeclaration<?>) type).contains(owner.getQualifiedName()))) {
          names.add(other.getName());
        }
      }
    } else {
      JavaField field = ((SearchFieldCriteria) criteria).getFieldDescription().getField();
      String owner = ((JavaClass) field.getSourceElement().getOwner()).getQualifiedName();
      String fieldName = field.getName();
      for (SimpleName name : file.getCompilationUnit().findAll(SimpleName.class, n -> n.getIdentifier().equals(fieldName))) {
        Node parent = name.getParentNode().orElse(null);
        if (parent instanceof NameExpr && within(file, parent, owner)) {
          names.add(name);
        } else if (parent instanceof FieldAccessExpr && ((FieldAccessExpr) parent).getName() == name) {
          Node scope = ((FieldAccessExpr) parent).getScope();
          if (scope instanceof ThisExpr || scope instanceof SuperExpr ? within(file, parent, owner)
              : file.qualify(scope.toString(), parent).equals(owner)) {
            names.add(name);
          }
        } else if (declaration && (parent instanceof EnumConstantDeclaration || parent instanceof VariableDeclarator
                                   && parent.getParentNode().orElse(null) instanceof FieldDeclaration)
                   && parent.findAncestor(TypeDeclaration.class).flatMap(TypeDeclaration::getFullyQualifiedName)
                      .orElse("").equals(owner)) {
          names.add(name);
        }
      }
    }
    return names;
  }

  /** An entry for each whole word of the old method or field name in the file's comments. */
  private static void addComments(Project project, FileSym file, SearchCriteria criteria, UsageModel model) {
    String name = criteria instanceof SearchMethodCriteria
      ? ((SearchMethodCriteria) criteria).getMethodDescription().getMethod().getName()
      : ((SearchFieldCriteria) criteria).getFieldDescription().getField().getName();
    Pattern word = Pattern.compile("(?<![\\w$])" + Pattern.quote(name) + "(?![\\w$])");
    for (Comment comment : file.getCompilationUnit().getAllComments()) {
      Sym sym = file.symbolOf(comment);
      Matcher m = word.matcher(sym.getText());
      while (m.find()) {
        model.addUsageEntry(entry(project, file, sym, sym.getStartOffset() + m.start(), name.length()));
      }
    }
  }

  /** True when a simple name written as a type, or as the qualifier of a member, is the class. */
  private static boolean namesClass(FileSym file, SimpleName name, String qualified) {
    Node parent = name.getParentNode().orElse(null);
    if (parent instanceof ClassOrInterfaceType) {
      return file.qualify(((ClassOrInterfaceType) parent).getNameWithScope(), parent).equals(qualified);
    }
    if (parent instanceof NameExpr) {
      return file.qualify(name.getIdentifier(), parent).equals(qualified);
    }
    if (parent instanceof FieldAccessExpr && ((FieldAccessExpr) parent).getName() == name) {
      return parent.toString().equals(qualified);
    }
    return false;
  }

  /** True when the node is in the class (or a member class, or a class extending or implementing it). */
  private static boolean within(FileSym file, Node node, String qualified) {
    for (Node n = node; n != null; n = n.getParentNode().orElse(null)) {
      if (n instanceof TypeDeclaration && supertypes(file, (TypeDeclaration<?>) n).contains(qualified)) {
        return true;
      }
    }
    return false;
  }

  /** The qualified names of a class and of the classes it extends and implements. */
  private static Set<String> supertypes(FileSym file, TypeDeclaration<?> type) {
    Set<String> names = new HashSet<String>();
    type.getFullyQualifiedName().ifPresent(names::add);
    List<ClassOrInterfaceType> supers = new ArrayList<ClassOrInterfaceType>();
    if (type instanceof ClassOrInterfaceDeclaration) {
      supers.addAll(((ClassOrInterfaceDeclaration) type).getExtendedTypes());
      supers.addAll(((ClassOrInterfaceDeclaration) type).getImplementedTypes());
    } else if (type instanceof EnumDeclaration) {
      supers.addAll(((EnumDeclaration) type).getImplementedTypes());
    }
    for (ClassOrInterfaceType superType : supers) {
      names.add(file.qualify(superType.getNameWithScope(), superType));
    }
    return names;
  }

  /** The XML references through the index: to the class by its qualified name, to the method by its name. */
  private static List<XmlReference> xmlReferences(Project project, SearchCriteria criteria) {
    List<XmlReference> references = new ArrayList<XmlReference>();
    oracle.ide.dependency.Scope scope = new oracle.ide.dependency.Scope(project);
    if (criteria instanceof SearchClassCriteria && ((SearchClassCriteria) criteria).isSearchInNonJavaFiles()) {
      String qualified = ((SearchClassCriteria) criteria).getClassDescription().getJavaClass().getQualifiedName();
      for (Reference ref : IndexingUtils.getReferences(scope, FqJavaClassReferenceFactory.JAVA_CLASS_KEY, qualified)) {
        if (ref instanceof JavaClassReference && ((JavaClassReference) ref).getClassName().equals(qualified)) {
          references.add((XmlReference) ref);
        }
      }
    } else if (criteria instanceof SearchMethodCriteria) {
      JavaMethod method = ((SearchMethodCriteria) criteria).getMethodDescription().getMethod();
      SourceElement owner = (SourceElement) method.getSourceElement().getOwner();
      Set<String> classes = supertypes((FileSym) owner.getOwningSourceFile(), (TypeDeclaration<?>) FileSym.nodeOf(owner));
      List<String> parameterTypes = new ArrayList<String>();
      for (JavaType type : method.getParameterTypes()) {
        parameterTypes.add(type.getQualifiedName());
      }
      String methodName = method.getName();
      for (Reference ref : IndexingUtils.getReferences(scope, METHOD_KEY, methodName)) {
        if (ref instanceof JavaMethodReference && classes.contains(((JavaMethodReference) ref).getClassName())
            && erasures(((JavaMethodReference) ref).getParameterTypes()).equals(parameterTypes)) {
          references.add((XmlReference) ref);
        }
      }
    }
    return references;
  }

  private static List<String> erasures(List<String> types) {
    List<String> erasures = new ArrayList<String>();
    for (String type : types) {
      erasures.add(type.contains("<") ? type.substring(0, type.indexOf('<')) : type);
    }
    return erasures;
  }

  /** The last identifier of a name. */
  private static String identifier(Node name) {
    return name instanceof SimpleName ? ((SimpleName) name).getIdentifier()
      : ((com.github.javaparser.ast.expr.Name) name).getIdentifier();
  }

  /** The entry of a span of the file's text in a symbol: its offset, length, line and column. */
  private static SourceElementEntry entry(Project project, FileSym file, Sym sym, int start, int length) {
    int lineStart = file.getText().lastIndexOf('\n', start - 1) + 1;
    return new SourceElementEntry(project, file.getURL(), start, length, file.getLine(start), start - lineStart + 1, sym);
  }
}
