// Stand-in for the host IDE (not the real host): base of the handlers of refactoring actions on XML documents.
package oracle.bali.xml.gui.jdev.refactoring.xdf.handler;

import java.net.URL;
import java.util.HashSet;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.ide.Context;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.Project;
import oracle.jdeveloper.refactoring.model.ProgressIndicator;
import oracle.jdeveloper.refactoring.model.SearchOperation;
import oracle.jdeveloper.refactoring.model.UsageModel;

public abstract class BaseRefactoringHandler {
  /** Handles the action on the XML document of the context; null when there is none. */
  public Boolean handleEvent(IdeAction action, Context context) {
    JDevXmlContext xmlContext = JDevXmlContext.getXmlContext(context);
    return xmlContext != null ? handleEventImpl(context, xmlContext) : null;
  }

  /**
   * Whether the action is enabled on the XML document of the context; null when there is none,
   * false when the action writes and the document is read-only.
   */
  public Boolean handleUpdate(IdeAction action, Context context) {
    JDevXmlContext xmlContext = JDevXmlContext.getXmlContext(context);
    if (xmlContext == null) {
      return null;
    }
    if (requiresWriteAccess() && xmlContext.getModel().isReadOnly()) {
      return Boolean.FALSE;
    }
    return handleUpdateImpl(context, xmlContext);
  }

  public abstract Boolean handleEventImpl(Context context, JDevXmlContext xmlContext);

  public abstract Boolean handleUpdateImpl(Context context, JDevXmlContext xmlContext);

  protected boolean requiresWriteAccess() {
    return false;
  }

  public boolean handlesOperation(SearchOperation searchOperation) {
    return false;
  }

  public boolean doChanges(SearchOperation searchOperation, UsageModel usageModel,
                           Project project) {
    return false;
  }

  public HashSet chooseURLs(SearchOperation searchOperation, Project project,
                            ProgressIndicator progressIndicator) {
    return new HashSet();
  }

  public UsageModel findUsages(UsageModel usageModel, SearchOperation searchOperation,
                               Project project, URL[] urls,
                               ProgressIndicator progressIndicator) {
    return usageModel;
  }

  public Project[] getIncludedProjects(SearchOperation searchOperation,
                                       ProgressIndicator progressIndicator) {
    return new Project[0];
  }
}
