// Stand-in for the host IDE (not the real host): a Java usage entry tied to its source element.
package oracle.jdeveloper.refactoring.util;

import java.net.URL;

import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.jdeveloper.refactoring.model.UsageEntry;

public class SourceElementEntry extends UsageEntry {
  private final SourceElement sourceElement;

  public SourceElementEntry(Project project, URL url, int offset, int length, int line, int column,
                            SourceElement sourceElement) {
    super(project, url, offset, length, line, column);
    this.sourceElement = sourceElement;
  }

  public SourceElement getSourceElement() {
    return sourceElement;
  }

  public SourceElement getSourceElementOrThrow() {
    if (sourceElement == null)
      throw new IllegalStateException("no source element for " + getURL() + "@" + getOffset());
    return sourceElement;
  }
}
