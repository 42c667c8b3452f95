package example;

import java.io.File;
import java.net.URI;
import java.util.Collection;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.jdev.refactoring.xdf.handler.XmlefXdfRefactoringHandler;
import oracle.bali.xml.gui.jdev.selection.XmlSelectionElement;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.dependency.DependencyManager;
import oracle.ide.dependency.Reference;
import oracle.ide.dependency.Scope;
import oracle.ide.dependency.SourceReference;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.navigator.DeleteHandlerService;
import oracle.ide.navigator.ProjectNavigatorWindow;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.db.DBException;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.dt.dependency.DependencyAddin;
import oracle.jbo.dt.dependency.java.EnumSwitchMigrator;
import oracle.jbo.dt.dependency.menu.GotoAction;
import oracle.jbo.dt.dependency.operation.ChangeTypeHandler;
import oracle.jbo.dt.jdevx.JdvApplication;
import oracle.jbo.dt.jdevx.JdvXmlNode;
import oracle.jbo.dt.jdevx.ui.JdxNode;
import oracle.jbo.dt.jdevx.ui.JdxRefactoringManager;
import oracle.jbo.dt.jdevx.ui.JdxXcfgNode;
import oracle.jbo.dt.jdevx.ui.appnav.APMenuItems;
import oracle.jbo.dt.jdevx.ui.editors.JeoEditor;
import oracle.jbo.dt.objects.DBObjectType;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboAttribute;
import oracle.jbo.dt.objects.JboEntityAttr;
import oracle.jbo.dt.objects.JboNamedObject;
import oracle.jbo.dt.objects.JboObject;
import oracle.jbo.dt.objects.JboPackage;
import oracle.jbo.dt.ui.main.DtuMenuManager;
import oracle.jdeveloper.db.dependency.DBObjectDeclaration;
import oracle.jdeveloper.db.dependency.DBObjectDeclarationFactory;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.offlinedb.OfflineDBObjectProvider;
import oracle.jdeveloper.refactoring.RefactoringManager;
import oracle.jdeveloper.refactoring.criteria.MoveClassesCriteria;
import oracle.jdeveloper.refactoring.criteria.RenameFieldCriteria;
import oracle.jdeveloper.refactoring.criteria.RenameMethodCriteria;
import oracle.jdeveloper.refactoring.criteria.SearchClassCriteria;
import oracle.jdeveloper.refactoring.criteria.SearchFieldCriteria;
import oracle.jdeveloper.refactoring.criteria.SearchMethodCriteria;
import oracle.jdeveloper.refactoring.model.ClassDescription;
import oracle.jdeveloper.refactoring.model.FieldDescription;
import oracle.jdeveloper.refactoring.model.MethodDescription;
import oracle.jdeveloper.refactoring.model.SearchCriteria;
import oracle.jdevimpl.refactoring.model.SearchOperationImpl;

import org.w3c.dom.Element;

/**
 * The host's part: opens a project, loads the plug-in as the IDE does and performs one user
 * action on one target.
 * Usage: {@code <project .jpx> <action> [<target> [<answer>]]}
 */
public final class Main {
  /** The IDE's File > Rename action; the plug-in names it by this literal id. */
  static final int FILE_RENAME_CMD_ID = 14;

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
      case "menu":
        printMenu(target);
        return true;
      case "goto":
        goTo(target, args.length > 1 ? args[1] : null);
        return true;
      case "find-usages":
        if (!findJavaUsages(target)) {
          perform(RefactoringManager.FIND_USAGES_CMD_ID, target);
        }
        return true;
      case "rename":
        if (!renameJava(target, args.length > 1 ? args[1] : null)) {
          Ide.setAnswer(args.length > 1 ? args[1] : null);
          perform(RefactoringManager.RENAME_CMD_ID, target);
        }
        return true;
      case "rename-api":
        renameApi(target, args.length > 1 ? args[1] : null);
        return true;
      case "db-usages":
        dbUsages(target);
        return true;
      case "delete-safely":
        perform(RefactoringManager.SAFE_DELETE_CMD_ID, target);
        return true;
      case "delete":
        delete(args);
        return true;
      case "move":
        move(target, args.length > 1 ? args[1] : null);
        return true;
      case "change-type":
        Ide.setAnswer(args.length > 1 ? args[1] : null);
        perform(ChangeTypeHandler.CHANGE_TYPE_ID, target);
        return true;
      case "queriable":
        clearQueriable(target);
        return true;
      case "migrate-switch":
        migrateSwitch(target, args.length > 1 ? args[1] : null);
        return true;
      default:
        return false;
    }
  }

  /**
   * The host's own Find Usages on a Java class of the project, or a method or field of it, when
   * the target names no business component or member: the Java editor's search, by name over the
   * project's Java sources and, through the index, in the XML that names the class or method.
   * False when the target is not Java of the project.
   */
  private static boolean findJavaUsages(String target) {
    if (target == null || context(target) != null) {
      return false;
    }
    JavaManager java = JavaManager.getInstance(Ide.getActiveProject());
    JavaClass javaClass = java.getSourceClass(target);
    SearchCriteria criteria = null;
    if (javaClass != null) {
      criteria = new SearchClassCriteria(ClassDescription.createClassDescription(javaClass), false, true);
    } else if (target.lastIndexOf('.') > 0) {
      String member = target.substring(target.lastIndexOf('.') + 1);
      javaClass = java.getSourceClass(target.substring(0, target.lastIndexOf('.')));
      Collection<JavaMethod> methods = javaClass != null ? javaClass.getDeclaredMethods(member) : null;
      JavaField field = javaClass != null ? javaClass.getDeclaredField(member) : null;
      criteria = methods != null && !methods.isEmpty() ? new SearchMethodCriteria(new MethodDescription(methods.iterator().next()))
        : field != null ? new SearchFieldCriteria(new FieldDescription(field)) : null;
    }
    if (criteria == null) {
      return false;
    }
    Context context = Context.newIdeContext(NodeFactory.findOrCreate(javaClass.getURL()));
    context.setView(new CodeEditor());
    RefactoringManager.getRefactoringManager().runFindUsages(context, criteria, false);
    return true;
  }

  /**
   * The host's own Rename of a Java class of the project, or a method or field of it, when the
   * target names no business component or member (the Java editor's Rename, its dialog answered
   * with the new name): a class is moved to its new name in its package, a method or field renamed
   * by name; the XML that names the class or method follows (through the index); then the changed
   * XML models are saved. Prints the files removed, saved and added. False when the target is not
   * Java of the project.
   */
  private static boolean renameJava(String target, String newName) {
    if (target == null || context(target) != null) {
      return false;
    }
    Project project = Ide.getActiveProject();
    JavaManager java = JavaManager.getInstance(project);
    int dot = target.lastIndexOf('.');
    JavaClass javaClass = java.getSourceClass(target);
    JavaClass owner = javaClass == null && dot > 0 ? java.getSourceClass(target.substring(0, dot)) : null;
    String member = target.substring(dot + 1);
    Collection<JavaMethod> methods = owner != null ? owner.getDeclaredMethods(member) : null;
    JavaField field = owner != null ? owner.getDeclaredField(member) : null;
    if (javaClass == null && (methods == null || methods.isEmpty()) && field == null) {
      return false;
    }
    if (!JboNameUtil.isNameValid(newName)) {
      System.out.println("\"" + newName + "\" is not a valid name.");
      return true;
    }
    System.out.println("Rename " + target + " to " + newName);
    Context context = Context.newIdeContext(NodeFactory.findOrCreate((javaClass != null ? javaClass : owner).getURL()));
    context.setProject(project);
    context.setView(new CodeEditor());
    java.util.Map<String, byte[]> before = RefactoringManager.snapshot(project);
    boolean renamed;
    if (javaClass != null) {
      String pkg = dot > 0 ? target.substring(0, dot) : "";
      MoveClassesCriteria criteria = new MoveClassesCriteria(false, true, "Rename", "Rename " + target);
      criteria.addClassMove(java, pkg, member, pkg, newName);
      renamed = RefactoringManager.getRefactoringManager().moveClasses(context, criteria, false);
    } else {
      SearchCriteria criteria = field != null
        ? new RenameFieldCriteria(new FieldDescription(field), newName, null, null, null, null, Boolean.FALSE, Boolean.TRUE)
        : new RenameMethodCriteria(new MethodDescription(methods.iterator().next()), newName, false, true);
      renamed = new SearchOperationImpl(context, criteria).runRefactoring(false);
    }
    if (renamed && XmlModel.commitModified()) {
      printChanges(before, RefactoringManager.snapshot(project));
    } else {
      XmlModel.revertModified();
      System.out.println("  nothing renamed");
    }
    return true;
  }

  /**
   * What the host does after it has generated an object's row class with AttributesEnum: on the
   * event thread it tells the plug-in of each attribute's index constant of the row class, in
   * attribute order; the plug-in asks once (the answer: yes or no) and then rewrites, in the
   * background, the switch statements over those constants. Waits for that and prints the files
   * changed.
   */
  private static void migrateSwitch(String target, String answer) {
    JboNamedObject named = namedObject(context(target));
    if (!(named instanceof JboObject)) {
      System.out.println("not found: " + target);
      return;
    }
    JboObject object = (JboObject) named;
    Project project = Ide.getActiveProject();
    SourceFile source = object.isClassGenerated() ? JavaManager.getInstance(project).getSourceFile(object.getJavaFileURL()) : null;
    JavaClass rowClass = source != null ? source.getClass(object.getClassName()) : null;
    if (rowClass == null) {
      System.out.println("no row class: " + target);
      return;
    }
    java.util.Map<String, byte[]> before = RefactoringManager.snapshot(project);
    Ide.setAnswer(answer);
    JdxRefactoringManager refactoring = JdxRefactoringManager.getInstance();
    try {
      SwingUtilities.invokeAndWait(() -> {
        for (JboAttribute attr : object.getAttributesList()) {
          JavaField field = rowClass.getDeclaredField(attr.getName().toUpperCase());
          if (field != null) {
            refactoring.updateEnumUsageInSwitchStatements(project, object, rowClass, field);
          }
        }
      });
      while (EnumSwitchMigrator.getInstance().isWorking()) {
        Thread.sleep(10);
      }
    } catch (InterruptedException | java.lang.reflect.InvocationTargetException e) {
      System.out.println(e.getMessage());
    }
    printChanges(before, RefactoringManager.snapshot(project));
  }

  /** Prints the files removed, saved (changed) and added, or that none changed. */
  private static void printChanges(java.util.Map<String, byte[]> before, java.util.Map<String, byte[]> after) {
    List<String> lines = RefactoringManager.changes(before, after);
    System.out.println(lines.isEmpty() ? "  no file changed" : String.join("\n", lines));
  }

  /**
   * Find Usages on a table or a column (TABLE or TABLE.COLUMN) of the project's offline database:
   * the dependency manager asks its reference providers; each reference is listed with its file,
   * line, column and line text, then shown and its text range selected.
   */
  private static void dbUsages(String target) {
    Project project = Ide.getActiveProject();
    OfflineDBObjectProvider db = OfflineDBObjectProvider.findProviderByName(project, offlineDatabase(project));
    int dot = target == null ? -1 : target.indexOf('.');
    String table = dot < 0 ? target : target.substring(0, dot);
    String column = dot < 0 ? null : target.substring(dot + 1);
    DBObjectDeclaration decl;
    try {
      List<String> columns = db == null || table == null ? null : db.getColumns(table);
      if (columns == null || column != null && !columns.contains(column)) {
        System.out.println("not found: " + target);
        return;
      }
      decl = DBObjectDeclarationFactory.getInstance().createDeclaration(
        db, db.getDefaultSchema().getName(), DBObjectType.TABLE.getDbName(), table, column == null ? null : "COLUMN", column);
    } catch (DBException e) {
      System.out.println("database error: " + e.getMessage());
      return;
    }
    Context context = Context.newIdeContext(NodeFactory.findOrCreate(db.getURL()));
    context.setProject(project);
    List<Reference> references =
      DependencyManager.getDependencyManager().findReferences(context, new Scope(project), decl, null);
    System.out.println("Usages of " + decl);
    if (references.isEmpty()) {
      System.out.println("  no usages");
    }
    URI root = URI.create(project.getSourceRoot().toString());
    for (Reference reference : references) {
      String file = root.relativize(URI.create(reference.getURL().toString())).toString();
      if (!(reference instanceof SourceReference)) {
        System.out.println("  " + file);
        continue;
      }
      // the offsets are those of the file's model text
      TextBuffer text = new TextBuffer(XMLSourceNode.getXmlContext(reference.getURL(), project).getModel().getText());
      int start = ((SourceReference) reference).getStartOffset();
      int end = ((SourceReference) reference).getEndOffset();
      reference.show();
      System.out.println("  " + file + ":" + text.getLine(start) + ":" + text.getColumn(start) + ": "
                         + text.getLineText(start).trim() + " (selects \"" + text.getString(start, end - start) + "\")");
    }
  }

  /** The name of the project's offline database: the _OfflineConnection entry of its .jpx DesignTime. */
  private static String offlineDatabase(Project project) {
    org.w3c.dom.NodeList entries = XMLSourceNode.getXmlContext(project.getURL(), project).getModel().getDocument()
      .getDocumentElement().getElementsByTagName("Attr");
    for (int i = 0; i < entries.getLength(); i++) {
      Element entry = (Element) entries.item(i);
      if ("_OfflineConnection".equals(entry.getAttribute("Name"))
          && "DesignTime".equals(entry.getParentNode().getLocalName())) {
        return entry.getAttribute("Value");
      }
    }
    return null;
  }

  /**
   * Prints the context menu the host builds for the target (an object in the navigator, a member in
   * its object's editor): a line per item, its label and state.
   */
  private static void printMenu(String target) {
    Context context = context(target);
    JboNamedObject object = namedObject(context);
    if (object == null) {
      System.out.println("not found: " + target);
      return;
    }
    System.out.println("menu of " + object.getFullName() + " in the "
                       + (context.getView() instanceof JeoEditor ? "editor" : "navigator"));
    printItems(DtuMenuManager.getContextMenuItems(context, object.getOwningBaseObject().getApplication(), object));
  }

  /**
   * Builds the context menu of the target's editor (an object's, or that of a member's object with
   * the member selected) for a member of another object, then performs its Go To item.
   */
  private static void goTo(String target, String member) {
    Context context = context(target);
    if (context != null && context.getView() instanceof ProjectNavigatorWindow) {
      // the object opened in its editor
      JeoEditor editor = new JeoEditor(((JdvXmlNode) context.getNode()).getJboObject());
      EditorManager.getEditorManager().setCurrentEditor(editor);
      context.setView(editor);
      context.setElement(new XmlSelectionElement(XMLSourceNode.getXmlContext(context)));
    }
    JboNamedObject other = member == null ? null : member(member);
    if (!(context != null && context.getView() instanceof JeoEditor) || other == null) {
      System.out.println("not found: " + (other == null ? member : target));
      return;
    }
    JboBaseObject object = ((JeoEditor) context.getView()).getObject();
    System.out.println("menu of " + other.getFullName() + " in the editor of " + object.getFullName());
    List<Object> items = DtuMenuManager.getContextMenuItems(context, object.getApplication(), other);
    printItems(items);
    for (Object item : items) {
      if (item instanceof JMenuItem && ((JMenuItem) item).getAction() instanceof GotoAction) {
        System.out.println("perform " + ((JMenuItem) item).getText());
        ((JMenuItem) item).doClick(0);
        return;
      }
    }
    System.out.println("no Go To item");
  }

  /** A member (object full name and member name) of a business component, loaded; null when there is none. */
  private static JboNamedObject member(String fullName) {
    int dot = fullName.lastIndexOf('.');
    Node node = dot < 0 ? null : objectNode(Ide.getActiveProject(), fullName.substring(0, dot));
    if (!(node instanceof JdvXmlNode)) {
      return null;
    }
    ((JdvXmlNode) node).checkForLoad(Ide.getActiveProject());
    return ((JdvXmlNode) node).getJboObject().findContainedObjectByName(fullName.substring(dot + 1));
  }

  private static void printItems(List<Object> items) {
    for (Object item : items) {
      if (!(item instanceof JMenuItem)) {
        System.out.println("  ----");
        continue;
      }
      JMenuItem menuItem = (JMenuItem) item;
      System.out.println("  " + menuItem.getText() + " (" + (menuItem.isEnabled() ? "enabled" : "disabled")
                         + (menuItem.getIcon() instanceof ImageIcon
                            ? ", icon " + ((ImageIcon) menuItem.getIcon()).getDescription() : "") + ")");
    }
  }

  /**
   * Delete on the targets selected in the navigator: objects by full name, packages by name. For
   * business components the navigator's Delete item is the Safe Delete action (the plug-in's menu
   * manager puts it in the place of the IDE's Delete).
   */
  private static void delete(String... targets) {
    Project project = Ide.getActiveProject();
    List<oracle.ide.model.Element> selection = new java.util.ArrayList<oracle.ide.model.Element>();
    for (String target : targets) {
      Node node = objectNode(project, target);
      JboPackage jboPackage = JdvApplication.findApplicationInstance(project).findPackageByName(target);
      if (!(node instanceof JdvXmlNode) && jboPackage == null) {
        System.out.println("not found: " + target);
        return;
      }
      if (node instanceof JdvXmlNode) {
        ((JdvXmlNode) node).checkForLoad(project);
      }
      selection.add(node instanceof JdvXmlNode ? node : new JdxNode(jboPackage));
    }
    // the context's node is the selection's when there is one node only
    Context context = selection.size() == 1 && selection.get(0) instanceof Node
      ? Context.newIdeContext((Node) selection.get(0)) : Context.newIdeContext();
    context.setSelection(selection.toArray(new oracle.ide.model.Element[0]));
    context.setView(new ProjectNavigatorWindow());
    IdeAction.find(RefactoringManager.SAFE_DELETE_CMD_ID).performAction(context);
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
      // the object editor's selection is that of its XML model
      context.setElement(new XmlSelectionElement(XMLSourceNode.getXmlContext(context)));
    }
    EditorManager.getEditorManager().setCurrentEditor(editor);
    context.setView(editor);
    return context;
  }

  /** Renames the target's business component or member as its editor does, without a dialog. */
  private static void renameApi(String target, String newName) {
    JboNamedObject named = namedObject(context(target));
    if (named == null) {
      System.out.println("not found: " + target);
      return;
    }
    // the editor lets the name be edited only when the plug-in allows it
    if (!DtuMenuManager.getRefactoringMenuManager().canRename(named.getOwningBaseObject())) {
      System.out.println("rename not allowed: " + target);
      return;
    }
    try {
      ((oracle.jbo.dt.dependency.RefactoringManager) JdxRefactoringManager.getInstance()).rename(named, newName, false);
    } catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  /**
   * Clears Queriable on an entity attribute as the entity's editor does: the flag off in the
   * entity's model, the entity saved, then the plug-in told, which clears it on the view
   * attributes built on the attribute.
   */
  private static void clearQueriable(String target) {
    JboNamedObject named = namedObject(context(target));
    if (!(named instanceof JboEntityAttr)) {
      System.out.println("not an entity attribute: " + target);
      return;
    }
    JboEntityAttr attr = (JboEntityAttr) named;
    attr.setQueriable(false);
    attr.getOwningBaseObject().saveObject(false, false);
    try {
      ((oracle.jbo.dt.dependency.RefactoringManager) JdxRefactoringManager.getInstance()).changeAttrQueriable(attr);
    } catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  /**
   * The navigator's Refactor > Move of an object to another package: the Move action is updated
   * for the object's node and the plug-in's menu manager asked whether the object can move; the
   * plug-in collects its references while it has its old name (and refuses when a referring file
   * is read-only); the object's files move to the package's folder and the object gets its new
   * package; then the plug-in moves every reference to it. Prints the files removed, added and saved.
   */
  private static void move(String target, String packageName) {
    Context context = context(target);
    JboNamedObject named = namedObject(context);
    if (!(named instanceof JboBaseObject) || context.getView() instanceof JeoEditor) {
      System.out.println("not found: " + target);
      return;
    }
    JboBaseObject object = (JboBaseObject) named;
    if (packageName == null || !java.util.Arrays.stream(packageName.split("\\.", -1)).allMatch(JboNameUtil::isNameValid)) {
      System.out.println("\"" + packageName + "\" is not a valid package name.");
      return;
    }
    String oldFullName = object.getFullName();
    System.out.println("Move " + oldFullName + " to " + packageName);
    IdeAction action = IdeAction.find(RefactoringManager.MOVE_CMD_ID);
    action.updateAction(context);
    if (!action.isEnabled() || !DtuMenuManager.getRefactoringMenuManager().canMove(object)) {
      System.out.println("  Move is disabled");
      return;
    }
    Project project = Ide.getActiveProject();
    if (objectNode(project, packageName + "." + object.getName()) != null) {
      System.out.println("  " + packageName + "." + object.getName() + " already exists");
      return;
    }
    oracle.jbo.dt.dependency.RefactoringManager refactoring =
      (oracle.jbo.dt.dependency.RefactoringManager) JdxRefactoringManager.getInstance();
    java.util.Map<String, byte[]> before = RefactoringManager.snapshot(project);
    try {
      refactoring.ensureUpdated(object);
    } catch (Exception e) {
      System.out.println("  " + e.getMessage());
      System.out.println("  nothing moved");
      return;
    }
    if (!object.getApplication().moveObject(object, packageName)) {
      System.out.println("  the files could not be moved");
    } else {
      try {
        refactoring.moveReferences(object, oldFullName);
      } catch (Exception e) {
        System.out.println("  " + e.getMessage());
      }
    }
    RefactoringManager.changes(before, RefactoringManager.snapshot(project)).forEach(System.out::println);
  }

  /** The business component of the context's node, or its member whose element is selected. */
  private static JboNamedObject namedObject(Context context) {
    if (context == null || !(context.getNode() instanceof JdvXmlNode)) {
      return null;
    }
    JboBaseObject object = ((JdvXmlNode) context.getNode()).getJboObject();
    if (!(context.getView() instanceof JeoEditor) || object == null) {
      return object;
    }
    Object selected = XMLSourceNode.getXmlContext(context).getModel().getSelection().getFirstSelectedNode();
    for (JboNamedObject member : object.getChildList()) {
      if (member.getElement() == selected) {
        return member;
      }
    }
    return null;
  }

  /**
   * The node of an object's file (or, failing that, of a configuration file) in the project's
   * source root, or null when there is none.
   */
  private static Node objectNode(Project project, String fullName) {
    File root = URLFileSystem.toFile(project.getSourceRoot());
    for (String extension : new String[] {".xml", ".xcfg"}) {
      File file = new File(root, fullName.replace('.', '/') + extension);
      if (file.isFile()) {
        return NodeFactory.findOrCreate(URLFileSystem.toURL(file));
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

  /** Opens the project, loading the plug-in first as the IDE does when it starts. */
  static Project start(File jpx) throws Exception {
    Project project = new Project(URLFileSystem.toURL(jpx));
    Ide.setActiveProject(project);
    if (IdeAction.find(RefactoringManager.FIND_USAGES_CMD_ID) == null) {
      load();
    }
    return project;
  }

  /** Creates the IDE's actions with their own controllers and loads the plug-in, once. */
  private static void load() {
    createAction(RefactoringManager.FIND_USAGES_CMD_ID, "Find Usages");
    createAction(RefactoringManager.RENAME_CMD_ID, "Rename");
    createAction(RefactoringManager.MOVE_CMD_ID, "Move");
    createAction(RefactoringManager.SAFE_DELETE_CMD_ID, "Safe Delete");
    createAction(Ide.DELETE_CMD_ID, "Delete");
    createAction(FILE_RENAME_CMD_ID, "Rename File");
    // the business-component navigator's controller on the IDE's actions it takes part in
    for (int id : new int[] {FILE_RENAME_CMD_ID, RefactoringManager.RENAME_CMD_ID, RefactoringManager.MOVE_CMD_ID,
                             RefactoringManager.SAFE_DELETE_CMD_ID, Ide.DELETE_CMD_ID}) {
      IdeAction.find(id).addController(APMenuItems.getInstance());
    }
    // the IDE's Delete on nodes that have a registered delete handler, after the navigator's
    IdeAction.find(Ide.DELETE_CMD_ID).addController(DeleteHandlerService.getInstance());
    // the XML source editor's own refactoring
    IdeAction.find(RefactoringManager.FIND_USAGES_CMD_ID).addController(new XmlefXdfRefactoringHandler());
    IdeAction.find(RefactoringManager.RENAME_CMD_ID).addController(new XmlefXdfRefactoringHandler());
    Addin addin = new DependencyAddin();
    addin.initialize();
  }

  private static void createAction(int id, String name) {
    IdeAction.get(id).setName(name);
  }

  /** Prints what the plug-in registered, read back from the host. */
  static void printRegistrations() {
    System.out.println("actions:");
    int[] ids = {RefactoringManager.FIND_USAGES_CMD_ID, RefactoringManager.RENAME_CMD_ID,
                 RefactoringManager.MOVE_CMD_ID, RefactoringManager.SAFE_DELETE_CMD_ID,
                 Ide.DELETE_CMD_ID, ChangeTypeHandler.CHANGE_TYPE_ID};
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
