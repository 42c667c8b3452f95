package example;

import java.io.File;
import java.net.URL;
import java.util.List;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.jdev.refactoring.xdf.handler.XmlefXdfRefactoringHandler;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.dependency.DependencyManager;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.navigator.DeleteHandlerService;
import oracle.ide.navigator.ProjectNavigatorWindow;
import oracle.jbo.dt.dependency.DependencyAddin;
import oracle.jbo.dt.dependency.operation.ChangeTypeHandler;
import oracle.jbo.dt.jdevx.JdvXmlNode;
import oracle.jbo.dt.jdevx.ui.JdxXcfgNode;
import oracle.jbo.dt.jdevx.ui.appnav.APMenuItems;
import oracle.jbo.dt.jdevx.ui.editors.JeoEditor;
import oracle.jbo.dt.ui.main.DtuMenuManager;
import oracle.jdeveloper.refactoring.RefactoringManager;

import org.w3c.dom.Element;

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
    if (!act(args[1], java.util.Arrays.copyOfRange(args, 2, args.length))) {
      System.err.println("unknown action: " + args[1]);
      System.exit(2);
    }
  }

  /** Performs a user action with its arguments (target, answer); false for an unknown action. */
  static boolean act(String action, String... args) {
    String target = args.length > 0 ? args[0] : null;
    switch (action) {
      case "find-usages":
        perform(RefactoringManager.FIND_USAGES_CMD_ID, target);
        return true;
      default:
        return false;
    }
  }

  /**
   * Performs the IDE action on a target: an object's full name (the navigator, its file's node
   * selected) or an object's full name and a member name (the object's editor, the member's
   * element selected in its XML model).
   */
  static boolean perform(int commandId, String target) {
    Context context = context(target);
    if (context == null) {
      System.out.println("not found: " + target);
      return false;
    }
    IdeAction.find(commandId).performAction(context);
    return true;
  }

  /** The IDE context of a user's selection of the target, or null when there is no such target. */
  static Context context(String target) {
    Project project = Ide.getActiveProject();
    if (target == null) {
      return null;
    }
    Node node = objectNode(project, target);
    if (node instanceof JdvXmlNode) {
      // the navigator shows the loaded object
      ((JdvXmlNode) node).checkForLoad(project);
      Context context = Context.newIdeContext(node);
      context.setView(new ProjectNavigatorWindow());
      return context;
    }
    int dot = target.lastIndexOf('.');
    node = dot < 0 ? null : objectNode(project, target.substring(0, dot));
    if (!(node instanceof XMLSourceNode)) {
      return null;
    }
    Context context = Context.newIdeContext(node);
    XmlModel model = XMLSourceNode.getXmlContext(context).getModel();
    Element member = namedElement(model.getDocument().getDocumentElement(), target.substring(dot + 1));
    if (member == null) {
      return null;
    }
    model.getSelection().set(member);
    Editor editor = new CodeEditor();
    if (node instanceof JdvXmlNode) {
      JdvXmlNode objectNode = (JdvXmlNode) node;
      objectNode.checkForLoad(project);
      editor = new JeoEditor(objectNode.getJboObject());
    }
    EditorManager.getEditorManager().setCurrentEditor(editor);
    context.setView(editor);
    return context;
  }

  /**
   * The node of an object's file (or, failing that, of a configuration file) in the project's
   * source root, or null when there is none.
   */
  private static Node objectNode(Project project, String fullName) {
    File root = new File(project.getURL().getPath()).getParentFile();
    for (String extension : new String[] {".xml", ".xcfg"}) {
      File file = new File(root, fullName.replace('.', '/') + extension);
      if (file.isFile()) {
        return NodeFactory.findOrCreate(url(file));
      }
    }
    return null;
  }

  /** The first element below the root, in document order, whose Name (name in a configuration) is the member's name. */
  private static Element namedElement(Element element, String name) {
    if ((name.equals(element.getAttribute("Name")) || name.equals(element.getAttribute("name")))
        && element.getParentNode() != element.getOwnerDocument()) {
      return element;
    }
    for (org.w3c.dom.Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      Element found = child instanceof Element ? namedElement((Element) child, name) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** Opens the project and loads the plug-in, as the IDE does when it starts. */
  static Project start(File jpx) throws Exception {
    Project project = new Project(url(jpx));
    Ide.setActiveProject(project);
    createAction(RefactoringManager.FIND_USAGES_CMD_ID, "Find Usages");
    createAction(RefactoringManager.RENAME_CMD_ID, "Rename");
    createAction(RefactoringManager.MOVE_CMD_ID, "Move");
    createAction(RefactoringManager.SAFE_DELETE_CMD_ID, "Safe Delete");
    createAction(DELETE_CMD_ID, "Delete");
    // the XML source editor's own refactoring
    IdeAction.find(RefactoringManager.FIND_USAGES_CMD_ID).addController(new XmlefXdfRefactoringHandler());
    new DependencyAddin().initialize();
    return project;
  }

  private static void createAction(int id, String name) {
    IdeAction.get(id).setName(name);
  }

  static URL url(File file) {
    try {
      return file.getAbsoluteFile().toURI().toURL();
    } catch (java.net.MalformedURLException e) {
      throw new IllegalArgumentException(file.toString(), e);
    }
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
