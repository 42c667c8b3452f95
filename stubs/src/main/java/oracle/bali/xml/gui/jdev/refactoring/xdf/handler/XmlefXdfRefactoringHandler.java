// Stand-in for the host IDE (not the real host): registry of the refactoring handlers of XML declarations.
package oracle.bali.xml.gui.jdev.refactoring.xdf.handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class XmlefXdfRefactoringHandler {
  private static final List<BaseRefactoringHandler> handlers =
      new ArrayList<BaseRefactoringHandler>();

  private XmlefXdfRefactoringHandler() {
  }

  public static synchronized void addXdfRefactoringHandler(BaseRefactoringHandler handler) {
    handlers.add(handler);
  }

  /** The handlers in the order they were added. */
  public static synchronized List<BaseRefactoringHandler> getXdfRefactoringHandlers() {
    return Collections.unmodifiableList(new ArrayList<BaseRefactoringHandler>(handlers));
  }
}
