// Stand-in for the host IDE (not the real host): class declaration symbol.
package oracle.javatools.parser.java.v2.internal.symbol;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.body.BodyDeclaration;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.EnumConstantDeclaration;
import com.github.javaparser.ast.body.EnumDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.body.VariableDeclarator;
import com.github.javaparser.ast.type.ClassOrInterfaceType;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceName;

/**
 * A class, interface or enum declaration, or the body of an enum constant (an anonymous class).
 * Children: the name, then the members (enum constants first; one field symbol per declared
 * variable).
 */
public class ClassSym extends TreeSym implements SourceClass {
  private NodeList<BodyDeclaration<?>> members() {
    return node instanceof EnumConstantDeclaration
      ? ((EnumConstantDeclaration) node).getClassBody() : ((TypeDeclaration<?>) node).getMembers();
  }

  @Override
  protected List<Sym> makeChildren() {
    List<Sym> list = new ArrayList<Sym>();
    if (node instanceof TypeDeclaration) {
      list.add(sym(((TypeDeclaration<?>) node).getName()));
    }
    if (node instanceof EnumDeclaration) {
      for (EnumConstantDeclaration constant : ((EnumDeclaration) node).getEntries()) {
        list.add(sym(constant));
      }
    }
    for (BodyDeclaration<?> member : members()) {
      if (member instanceof FieldDeclaration) {
        for (VariableDeclarator variable : ((FieldDeclaration) member).getVariables()) {
          list.add(sym(variable));
        }
      } else {
        list.add(sym(member));
      }
    }
    return list;
  }

  /** The simple name; null for the body of an enum constant. */
  @Override
  public String getName() {
    return node instanceof TypeDeclaration ? ((TypeDeclaration<?>) node).getNameAsString() : null;
  }

  @Override
  public String getQualifiedName() {
    return node instanceof TypeDeclaration
      ? ((TypeDeclaration<?>) node).getFullyQualifiedName().orElse(getName()) : null;
  }

  @Override
  public boolean isPrimitive() {
    return false;
  }

  @Override
  public URL getURL() {
    return file.getURL();
  }

  /** The declared methods of that name, then those the super classes in the project declare. */
  @Override
  public Collection<JavaMethod> getMethods(String name) {
    List<JavaMethod> methods = new ArrayList<JavaMethod>(getDeclaredMethods(name));
    JavaClass superClass = getSuperClass();
    if (superClass != null) {
      methods.addAll(superClass.getMethods(name));
    }
    return methods;
  }

  @Override
  public Collection<JavaMethod> getDeclaredMethods(String name) {
    return new ArrayList<JavaMethod>(getSourceMethods(name));
  }

  /** The declared method of that name and parameter types (null: none). */
  @Override
  public JavaMethod getDeclaredMethod(String name, JavaType[] parameterTypes) {
    JavaType[] wanted = parameterTypes != null ? parameterTypes : new JavaType[0];
    for (SourceMethod method : getSourceMethods(name)) {
      JavaType[] types = method.getParameterTypes();
      boolean same = types.length == wanted.length;
      for (int i = 0; same && i < types.length; i++) {
        same = types[i].getQualifiedName().equals(wanted[i].getQualifiedName());
      }
      if (same) {
        return method;
      }
    }
    return null;
  }

  /** A declared field or enum constant. */
  @Override
  public JavaField getDeclaredField(String name) {
    for (Sym sym : getChildren()) {
      if (sym instanceof FieldSym && ((FieldSym) sym).getName().equals(name)) {
        return (FieldSym) sym;
      }
    }
    return null;
  }

  /** A member class, declared here or in a super class of the project. */
  @Override
  public JavaClass getClass(String name) {
    JavaClass declared = getDeclaredClass(name);
    JavaClass superClass = declared == null ? getSuperClass() : null;
    return declared != null || superClass == null ? declared : superClass.getClass(name);
  }

  @Override
  public JavaClass getDeclaredClass(String name) {
    for (Sym sym : getChildren()) {
      if (sym instanceof ClassSym && name.equals(((ClassSym) sym).getName())) {
        return (ClassSym) sym;
      }
    }
    return null;
  }

  /** The class this one extends, when the project has its source. */
  private JavaClass getSuperClass() {
    if (!(node instanceof ClassOrInterfaceDeclaration) || ((ClassOrInterfaceDeclaration) node).getExtendedTypes().isEmpty()) {
      return null;
    }
    ClassOrInterfaceType type = ((ClassOrInterfaceDeclaration) node).getExtendedTypes(0);
    JavaClass superClass = file.findClass(file.qualify(type.getNameWithScope(), type));
    return superClass instanceof ClassSym ? superClass : null;
  }

  @Override
  public SourceElement getSourceElement() {
    return this;
  }

  @Override
  public SourceName getNameElement() {
    return node instanceof TypeDeclaration ? (SourceName) getChildren().get(0) : null;
  }

  @Override
  public String getPackageName() {
    return file.getPackageName();
  }

  @Override
  public Collection<SourceMethod> getSourceMethods(String name) {
    List<SourceMethod> methods = new ArrayList<SourceMethod>();
    for (Sym sym : getChildren()) {
      if (sym instanceof MethodSym && ((MethodSym) sym).getName().equals(name)) {
        methods.add((MethodSym) sym);
      }
    }
    return methods;
  }
}
