// Stand-in for the host IDE (not the real host): base of the Java parse tree symbols.
package oracle.javatools.parser.java.v2.internal.symbol;

import java.util.Collections;
import java.util.List;

import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;

public abstract class Sym implements SourceElement {
  public Sym getParentSym() {
    return null;
  }

  @Override
  public List<? extends Sym> getChildren() {
    return Collections.emptyList();
  }

  @Override
  public SourceElement getParent() {
    return null;
  }

  @Override
  public SourceElement[] getContainedElements() {
    return new SourceElement[0];
  }

  @Override
  public SourceElement getSiblingBefore() {
    return null;
  }

  @Override
  public SourceFile getOwningSourceFile() {
    return null;
  }

  @Override
  public JavaElement getOwner() {
    return null;
  }

  @Override
  public String getText() {
    return null;
  }

  @Override
  public int getStartOffset() {
    return 0;
  }

  @Override
  public int getEndOffset() {
    return 0;
  }

  @Override
  public void removeSelf() {
  }

  @Override
  public void addSelf(SourceElement parent) {
  }

  @Override
  public void replaceSelf(SourceElement replacement) {
  }
}
