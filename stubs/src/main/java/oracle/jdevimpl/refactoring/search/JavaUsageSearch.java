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
import com.github.javaparser.ast.body.Parameter;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.body.VariableDeclarator;
import com.github.javaparser.ast.comments.Comment;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.expr.FieldAccessExpr;
import com.github.javaparser.ast.expr.MethodCallExpr;
import com.github.javaparser.ast.expr.NameExpr;
import com.github.javaparser.ast.expr.SimpleName;
import com.github.javaparser.ast.expr.ObjectCreationExpr;
import com.github.javaparser.ast.expr.VariableDeclarationExpr;
import com.github.javaparser.ast.nodeTypes.NodeWithSimpleName;
import com.github.javaparser.ast.stmt.ExpressionStmt;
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
import oracle.javatools.parser.java.v2.model.SourceClass;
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
 * a call of the method's name and number of arguments and the methods that override or implement it;
 * the field's name where no parameter or local variable of that name hides it. A call or field
 * reached through an object counts when the object's declared type (of a parameter, variable or
 * field, this, super, a cast, a new object or a class name) is the class or extends or implements it
 * as the project's sources declare, or when that type cannot be told (e.g. the result of a call);
 * unqualified, when a class around it is such a class. Each usage is one entry on its name's symbol.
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
        for (Node name : usages(JavaManager.getInstance(project), file, criteria, rename)) {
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
  private static List<Node> usages(JavaManager java, FileSym file, SearchCriteria criteria, boolean declaration) {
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
            && (call.getScope().isPresent() ? onClass(java, file, call.getScope().get(), owner.getQualifiedName())
                : within(java, file, call, owner.getQualifiedName()))) {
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
        // a simple name: the field where no variable around it has that name, or it is the field's declaration
        Node declared = parent instanceof NameExpr ? declaration(fieldName, parent) : null;
        if (parent instanceof NameExpr && (declared == null ? within(java, file, parent, owner) : isField(declared, owner))) {
          names.add(name);
        } else if (parent instanceof FieldAccessExpr && ((FieldAccessExpr) parent).getName() == name) {
          if (onClass(java, file, ((FieldAccessExpr) parent).getScope(), owner)) {
            names.add(name);
          }
        } else if (declaration && isField(parent, owner)) {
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

  /** True when the node is in the class, or in a class that extends or implements it (or a member class of these). */
  private static boolean within(JavaManager java, FileSym file, Node node, String qualified) {
    for (Node type : classesAround(node)) {
      String name = className(java, file, type);
      if (name != null && isSubclass(java, name, qualified, new HashSet<String>())) {
        return true;
      }
    }
    return false;
  }

  /**
   * True when a member of the class is reached through that expression: its type is the class or a
   * class that extends or implements it, or its type cannot be told from the source (by name, then).
   */
  private static boolean onClass(JavaManager java, FileSym file, Expression receiver, String qualified) {
    String type = typeOf(java, file, receiver);
    return type == null || isSubclass(java, type, qualified, new HashSet<String>());
  }

  /** True when the class is that class or extends or implements it, as the project's sources declare. */
  private static boolean isSubclass(JavaManager java, String type, String qualified, Set<String> seen) {
    if (type.equals(qualified)) {
      return true;
    }
    SourceClass source = seen.add(type) ? java.getSourceClass(type) : null;
    if (source != null) {
      for (String superType : supertypes((FileSym) source.getOwningSourceFile(), (TypeDeclaration<?>) FileSym.nodeOf(source))) {
        if (isSubclass(java, superType, qualified, seen)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * The qualified name of the class of an expression, as far as declared types tell it: a parameter,
   * local variable or field, this or super, a cast, a new object, a class name, a field of one of these;
   * null when the source does not tell it (e.g. the result of a call) or it is no known class.
   */
  private static String typeOf(JavaManager java, FileSym file, Expression e) {
    if (e.isEnclosedExpr()) {
      return typeOf(java, file, e.asEnclosedExpr().getInner());
    } else if (e.isCastExpr()) {
      return typeName(java, file, e.asCastExpr().getType());
    } else if (e.isObjectCreationExpr()) {
      return typeName(java, file, e.asObjectCreationExpr().getType());
    } else if (e.isThisExpr()) {
      return e.asThisExpr().getTypeName().isPresent() ? className(java, file, e.asThisExpr().getTypeName().get().asString(), e)
        : classesAround(e).stream().findFirst().map(type -> className(java, file, type)).orElse(null);
    } else if (e.isSuperExpr()) {
      Node type = e.asSuperExpr().getTypeName().isPresent() ? null : classesAround(e).stream().findFirst().orElse(null);
      if (type instanceof ObjectCreationExpr) {
        return typeName(java, file, ((ObjectCreationExpr) type).getType());
      }
      if (type instanceof ClassOrInterfaceDeclaration && ((ClassOrInterfaceDeclaration) type).isInterface()) {
        return null;
      }
      return type instanceof ClassOrInterfaceDeclaration && ((ClassOrInterfaceDeclaration) type).getExtendedTypes().isNonEmpty()
        ? typeName(java, file, ((ClassOrInterfaceDeclaration) type).getExtendedTypes(0)) : type != null ? "java.lang.Object" : null;
    } else if (e.isNameExpr()) {
      Node declared = declaration(e.asNameExpr().getNameAsString(), e);
      return declared != null ? declaredType(java, file, declared) : className(java, file, e.toString(), e);
    } else if (e.isFieldAccessExpr()) {
      String scope = typeOf(java, file, e.asFieldAccessExpr().getScope());
      String type = scope != null ? fieldType(java, scope, e.asFieldAccessExpr().getNameAsString(), new HashSet<String>()) : null;
      return type != null ? type : className(java, file, e.toString(), e);
    }
    return null;
  }

  /** The declared type of a field (or enum constant) of the class or of a class it extends, or null. */
  private static String fieldType(JavaManager java, String type, String name, Set<String> seen) {
    SourceClass source = seen.add(type) ? java.getSourceClass(type) : null;
    if (source == null) {
      return null;
    }
    FileSym file = (FileSym) source.getOwningSourceFile();
    TypeDeclaration<?> declaration = (TypeDeclaration<?>) FileSym.nodeOf(source);
    Node field = declared(declaration, name, null);
    if (field != null) {
      return declaredType(java, file, field);
    }
    for (String superType : supertypes(file, declaration)) {
      String fieldType = fieldType(java, superType, name, seen);
      if (fieldType != null) {
        return fieldType;
      }
    }
    return null;
  }

  /**
   * The declaration a variable name at a node stands for: a parameter, a local variable declared
   * before it, or a field or enum constant of a class around it; null when none is found.
   */
  private static Node declaration(String name, Node at) {
    for (Node child = at, n = at.getParentNode().orElse(null); n != null; child = n, n = n.getParentNode().orElse(null)) {
      Node declared = declared(n, name, child);
      if (declared != null) {
        return declared;
      }
    }
    return null;
  }

  /** The declaration of the name among a node's children; a local variable only when declared before the child. */
  private static Node declared(Node node, String name, Node child) {
    for (Node c : node.getChildNodes()) {
      Node d = c instanceof ExpressionStmt ? ((ExpressionStmt) c).getExpression() : c;
      List<Node> candidates = new ArrayList<Node>();
      if (d instanceof Parameter || d instanceof EnumConstantDeclaration) {
        candidates.add(d);
      } else if (d instanceof FieldDeclaration) {
        candidates.addAll(((FieldDeclaration) d).getVariables());
      } else if (d instanceof VariableDeclarationExpr && child != null && c.getBegin().isPresent()
                 && child.getBegin().isPresent() && c.getBegin().get().isBefore(child.getBegin().get())) {
        candidates.addAll(((VariableDeclarationExpr) d).getVariables());
      }
      for (Node candidate : candidates) {
        if (((NodeWithSimpleName<?>) candidate).getNameAsString().equals(name)) {
          return candidate;
        }
      }
    }
    return null;
  }

  /** The class a declaration's type names: a parameter's or variable's type, an enum constant's enum. */
  private static String declaredType(JavaManager java, FileSym file, Node declaration) {
    if (declaration instanceof EnumConstantDeclaration) {
      return ((TypeDeclaration<?>) declaration.getParentNode().get()).getFullyQualifiedName().orElse(null);
    }
    return declaration instanceof Parameter && !((Parameter) declaration).isVarArgs()
      ? typeName(java, file, ((Parameter) declaration).getType())
      : declaration instanceof VariableDeclarator ? typeName(java, file, ((VariableDeclarator) declaration).getType()) : null;
  }

  /** True when the node declares a field or enum constant of that class. */
  private static boolean isField(Node node, String qualified) {
    return (node instanceof EnumConstantDeclaration || node instanceof VariableDeclarator
            && node.getParentNode().orElse(null) instanceof FieldDeclaration)
      && node.findAncestor(TypeDeclaration.class).flatMap(TypeDeclaration::getFullyQualifiedName).orElse("").equals(qualified);
  }

  /** The classes around a node, the innermost first: declared classes and anonymous class bodies. */
  private static List<Node> classesAround(Node node) {
    List<Node> types = new ArrayList<Node>();
    for (Node child = node, n = node.getParentNode().orElse(null); n != null; child = n, n = n.getParentNode().orElse(null)) {
      Node member = child;
      if (n instanceof TypeDeclaration || n instanceof ObjectCreationExpr && ((ObjectCreationExpr) n).getAnonymousClassBody()
          .map(body -> body.stream().anyMatch(m -> m == member)).orElse(false)) {
        types.add(n);
      }
    }
    return types;
  }

  /** The qualified name of a class around a node; of an anonymous class, the class it extends. */
  private static String className(JavaManager java, FileSym file, Node type) {
    return type instanceof TypeDeclaration ? ((TypeDeclaration<?>) type).getFullyQualifiedName().orElse(null)
      : typeName(java, file, ((ObjectCreationExpr) type).getType());
  }

  /** The qualified name of the known class a type names, or null. */
  private static String typeName(JavaManager java, FileSym file, com.github.javaparser.ast.type.Type type) {
    return type.isClassOrInterfaceType() ? className(java, file, type.asClassOrInterfaceType().getNameWithScope(), type) : null;
  }

  /** The qualified name of the known class a class name written at a node stands for, or null. */
  private static String className(JavaManager java, FileSym file, String name, Node at) {
    String qualified = file.qualify(name, at);
    return java.getClass(qualified) != null ? qualified : null;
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
