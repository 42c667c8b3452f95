// Stand-in for the host IDE (not the real host): element of a parsed Java source.
package oracle.javatools.parser.java.v2.model;

import java.util.List;

public interface SourceElement extends JavaElement {
  SourceElement getParent();

  List<? extends SourceElement> getChildren();

  SourceElement[] getContainedElements();

  SourceElement getSiblingBefore();

  SourceFile getOwningSourceFile();

  String getText();

  int getStartOffset();

  int getEndOffset();

  void addSelf(SourceElement parent);

  void replaceSelf(SourceElement replacement);
}
