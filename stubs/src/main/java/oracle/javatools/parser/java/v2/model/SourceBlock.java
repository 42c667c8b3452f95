// Stand-in for the host IDE (not the real host): code block in a parsed Java source.
package oracle.javatools.parser.java.v2.model;

import java.util.List;

public interface SourceBlock extends SourceElement {
  List<SourceElement> getCodeElements();
}
