// Stand-in for the host IDE (not the real host): method declared in a parsed Java source.
package oracle.javatools.parser.java.v2.model;

import java.util.List;

public interface SourceMethod extends JavaMethod, SourceElement {
  String getSignature();

  SourceElement getSourceReturnType();

  List<SourceElement> getSourceParameters();

  SourceBlock getBlock();
}
