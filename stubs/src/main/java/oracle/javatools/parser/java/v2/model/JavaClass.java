// Stand-in for the host IDE (not the real host): class in the Java model.
package oracle.javatools.parser.java.v2.model;

import java.net.URL;
import java.util.Collection;

public interface JavaClass extends JavaType {
  String getName();

  URL getURL();

  Collection<JavaMethod> getMethods(String name);

  Collection<JavaMethod> getDeclaredMethods(String name);

  JavaMethod getDeclaredMethod(String name, JavaType[] parameterTypes);

  JavaField getDeclaredField(String name);

  JavaClass getClass(String name);

  JavaClass getDeclaredClass(String name);

  SourceElement getSourceElement();
}
