// Stand-in for the host IDE (not the real host): class declared in a parsed Java source.
package oracle.javatools.parser.java.v2.model;

import java.util.Collection;

public interface SourceClass extends JavaClass, SourceElement {
  SourceName getNameElement();

  String getPackageName();

  Collection<SourceMethod> getSourceMethods(String name);
}
