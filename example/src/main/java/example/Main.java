package example;

import java.io.File;
import java.net.URL;
import java.util.List;

import oracle.bali.xml.gui.jdev.refactoring.xdf.handler.XmlefXdfRefactoringHandler;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.dependency.DependencyManager;
import oracle.ide.model.Project;
import oracle.ide.navigator.DeleteHandlerService;
import oracle.jbo.dt.dependency.DependencyAddin;
import oracle.jbo.dt.dependency.operation.ChangeTypeHandler;
import oracle.jbo.dt.jdevx.JdvXmlNode;
import oracle.jbo.dt.jdevx.ui.JdxXcfgNode;
import oracle.jbo.dt.jdevx.ui.appnav.APMenuItems;
import oracle.jbo.dt.ui.main.DtuMenuManager;
import oracle.jdeveloper.refactoring.RefactoringManager;

/**
 * The host's part: opens a project, loads the plug-in as the IDE does and performs one user
 * action on one target.
 * Usage: {@code <project .jpx> <action> [<target> [<answer>]]}
 */
public final class Main {
  /** The IDE's own Delete action; the plug-in names it by this literal id. */
  static final int DELETE_CMD_ID = 47;

  private Main() {
  }

  public static void main(String[] args) throws Exception {
    if (args.length < 1) {
      System.err.println("usage: <project .jpx> [<action> [<target> [<answer>]]]");
      System.exit(2);
    }
    start(new File(args[0]));
    if (args.length < 2) {
      printRegistrations();
      return;
    }
    System.err.println("unknown action: " + args[1]);
    System.exit(2);
  }

  /** Opens the project and loads the plug-in, as the IDE does when it starts. */
  static Project start(File jpx) throws Exception {
    URL url = jpx.getAbsoluteFile().toURI().toURL();
    Project project = new Project(url);
    Ide.setActiveProject(project);
    createAction(RefactoringManager.FIND_USAGES_CMD_ID, "Find Usages");
    createAction(RefactoringManager.RENAME_CMD_ID, "Rename");
    createAction(RefactoringManager.MOVE_CMD_ID, "Move");
    createAction(RefactoringManager.SAFE_DELETE_CMD_ID, "Safe Delete");
    createAction(DELETE_CMD_ID, "Delete");
    new DependencyAddin().initialize();
    return project;
  }

  private static void createAction(int id, String name) {
    IdeAction.get(id).setName(name);
  }

  /** Prints what the plug-in registered, read back from the host. */
  static void printRegistrations() {
    System.out.println("actions:");
    int[] ids = {RefactoringManager.FIND_USAGES_CMD_ID, RefactoringManager.RENAME_CMD_ID,
                 RefactoringManager.MOVE_CMD_ID, RefactoringManager.SAFE_DELETE_CMD_ID,
                 DELETE_CMD_ID, ChangeTypeHandler.CHANGE_TYPE_ID};
    for (int id : ids) {
      IdeAction action = IdeAction.find(id);
      if (action == null) {
        continue;
      }
      StringBuilder line = new StringBuilder("  " + action.getValue(IdeAction.NAME) + ":");
      for (Controller controller : action.getControllers()) {
        line.append(' ').append(name(controller));
      }
      System.out.println(line);
    }
    System.out.println("refactoring menu managers: " + name(DtuMenuManager.getRefactoringMenuManager())
                       + ", " + name(APMenuItems.getRefactoringMenuManager()));
    JdvXmlNode.IndexingMetadataProvider provider = JdvXmlNode.getIndexingMetadataProvider();
    System.out.println("indexing metadata for JdvXmlNode: "
                       + (provider == null ? "none" : provider.getIndexingMetadataURLS(JdvXmlNode.class)));
    System.out.println("indexing metadata for JdxXcfgNode: "
                       + (provider == null ? "none" : provider.getIndexingMetadataURLS(JdxXcfgNode.class)));
    System.out.println("url refactoring handlers: " + names(RefactoringManager.getRefactoringManager().getUrlHandlers()));
    System.out.println("xml refactoring handlers: " + names(XmlefXdfRefactoringHandler.getXdfRefactoringHandlers()));
    DeleteHandlerService.getDeleteActionHandlers().forEach(
      (node, handler) -> System.out.println("delete action handler: " + node.getSimpleName() + " -> " + handler.getName()));
    System.out.println("reference providers: " + names(DependencyManager.getDependencyManager().getReferenceProviders()));
  }

  private static String name(Object o) {
    return o == null ? "none" : o.getClass().getName();
  }

  private static String names(List<?> list) {
    StringBuilder s = new StringBuilder();
    for (Object o : list) {
      s.append(s.length() == 0 ? "" : ", ").append(name(o));
    }
    return s.length() == 0 ? "none" : s.toString();
  }
}
