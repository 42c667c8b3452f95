// Stand-in for the host IDE (not the real host): class declaration symbol.
package oracle.javatools.parser.java.v2.internal.symbol;

import java.net.URL;
import java.util.Collection;
import java.util.Collections;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceName;

public class ClassSym extends TreeSym implements SourceClass {
  @Override
  public String getName() {
    return null;
  }

  @Override
  public String getQualifiedName() {
    return null;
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
    return this;
  }

  @Override
  public SourceName getNameElement() {
    return null;
  }

  @Override
  public String getPackageName() {
    return null;
  }

  @Override
  public Collection<SourceMethod> getSourceMethods(String name) {
    return Collections.emptyList();
  }
}
