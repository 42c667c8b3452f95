// Stand-in for the host IDE (not the real host): refactoring engine entry points and handler registry.
package oracle.jdeveloper.refactoring;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import oracle.bali.xml.gui.jdev.refactoring.xdf.handler.BaseRefactoringHandler;
import oracle.bali.xml.gui.jdev.refactoring.xdf.handler.XmlefXdfRefactoringHandler;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.buffer.TextBuffer;
import oracle.jdeveloper.refactoring.model.ProgressIndicator;
import oracle.jdeveloper.refactoring.model.UsageModel;

import oracle.bali.xml.model.dependency.XmlReference;
import oracle.jdeveloper.refactoring.model.BaseUsageEntry;
import oracle.jdeveloper.refactoring.model.UsageEntry;
import oracle.jdevimpl.refactoring.model.SearchOperationImpl;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import oracle.ide.Context;
import oracle.jdeveloper.refactoring.criteria.MoveClassesCriteria;
import oracle.jdeveloper.refactoring.model.SearchCriteria;
import oracle.jdeveloper.refactoring.model.URLRefactoringHandler;
import oracle.jdevimpl.refactoring.oprs.move.MoveClassesOperation;

public final class RefactoringManager {
  // Command ids of the refactoring actions; below 1000, where oracle.ide.Ide starts handing out ids.
  public static final int FIND_USAGES_CMD_ID = 101;
  public static final int RENAME_CMD_ID = 102;
  public static final int MOVE_CMD_ID = 103;
  public static final int SAFE_DELETE_CMD_ID = 104;

  private static final RefactoringManager instance = new RefactoringManager();

  private final List<URLRefactoringHandler> urlHandlers = new ArrayList<URLRefactoringHandler>();

  private RefactoringManager() {
  }

  public static RefactoringManager getRefactoringManager() {
    return instance;
  }

  public void registerUrlHandler(URLRefactoringHandler handler, double priority) {
    urlHandlers.add(handler);
  }

  public List<URLRefactoringHandler> getUrlHandlers() {
    return Collections.unmodifiableList(urlHandlers);
  }

  /** Searches, then lists the usages: the title, then a line per usage. */
  public void runFindUsages(Context context, SearchCriteria criteria, boolean newTab) {
    SearchOperationImpl operation = new SearchOperationImpl(context, criteria);
    operation.doSearch(null);
    System.out.println(criteria.getLongTitle());
    printUsages(context, operation);
  }

  /** One line per usage, in file order: the file (relative to the project's folder), line, column and what refers. */
  public static void printUsages(Context context, SearchOperationImpl operation) {
    List<BaseUsageEntry> entries = new ArrayList<BaseUsageEntry>(operation.getUsageModel().getUsageEntries());
    entries.sort(Comparator.comparing((BaseUsageEntry e) -> e.getURL().toString()).thenComparing(BaseUsageEntry::getOffset));
    if (entries.isEmpty()) {
      System.out.println("  no usages");
    }
    URI root = URI.create(context.getProject().getSourceRoot().toString());
    for (BaseUsageEntry entry : entries) {
      UsageEntry usage = (UsageEntry) entry;
      String file = root.relativize(URI.create(usage.getURL().toString())).toString();
      System.out.println("  " + file + ":" + describe(operation, usage));
    }
  }

  /**
   * Line, column and what refers: an XML entry's own line and column, its element and attribute;
   * for others (Java, bundles) the line and column of the offset in the file's text, and its line.
   */
  private static String describe(SearchOperationImpl operation, UsageEntry usage) {
    if (usage.getUserObject() instanceof XmlReference) {
      Node node = ((XmlReference) usage.getUserObject()).getNode(operation.getDependencyContext());
      return usage.getLine() + ":" + usage.getColumn() + ": " + (node instanceof Attr
        ? ((Attr) node).getOwnerElement().getLocalName() + " " + node.getLocalName() + "=\"" + node.getNodeValue() + "\""
        : node.getNodeName() + " " + node.getTextContent());
    }
    String read = URLFileSystem.readText(usage.getURL());
    if (read == null) {
      return usage.getLine() + ":" + usage.getColumn() + ": " + usage.getURL();
    }
    TextBuffer text = new TextBuffer(read);
    int offset = usage.getOffset();
    return text.getLine(offset) + ":" + text.getColumn(offset) + ": " + text.getLineText(offset).trim();
  }

  /**
   * Deletes only when nothing would break. The XML refactoring handlers that take the operation
   * find the usages of what the criteria delete, keeping those that would break: they are listed
   * and nothing is deleted. Otherwise the handlers delete, the changed models are saved, and the
   * files removed or changed are listed. True when deleted.
   */
  public boolean runSafeDelete(Context context, SearchCriteria criteria, Object extra) {
    SearchOperationImpl operation = new SearchOperationImpl(context, criteria);
    Project project = context.getProject();
    List<BaseRefactoringHandler> handlers = new ArrayList<BaseRefactoringHandler>();
    for (BaseRefactoringHandler handler : XmlefXdfRefactoringHandler.getXdfRefactoringHandlers()) {
      if (handler.handlesOperation(operation)) {
        handlers.add(handler);
        UsageModel usages = handler.findUsages(new UsageModel(), operation, project, new URL[0], NO_PROGRESS);
        if (usages != null) {
          operation.getUsageModel().transferAll(usages);
        }
      }
    }
    System.out.println("Delete " + criteria.getLongTitle() + " safely");
    if (handlers.isEmpty()) {
      System.out.println("  no safe delete for it");
      return false;
    }
    printUsages(context, operation);
    if (!operation.getUsageModel().getUsageEntries().isEmpty()) {
      System.out.println("  nothing deleted");
      return false;
    }
    Map<String, byte[]> before = snapshot(project);
    boolean deleted = true;
    for (BaseRefactoringHandler handler : handlers) {
      deleted &= handler.doChanges(operation, operation.getUsageModel(), project);
    }
    // a failed delete leaves its models unsaved
    deleted = deleted && XmlModel.commitModified();
    changes(before, snapshot(project)).forEach(System.out::println);
    if (!deleted) {
      System.out.println("  delete failed");
    }
    return deleted;
  }

  private static final ProgressIndicator NO_PROGRESS = new ProgressIndicator() {
    public void setProgressStepText(String text) {
    }

    public void setProgressText(String text) {
    }

    public boolean isUserCancelled() {
      return false;
    }
  };

  /** The files below the project's source root, by their path relative to it, with their content. */
  public static Map<String, byte[]> snapshot(Project project) {
    Path root = URLFileSystem.toFile(project.getSourceRoot()).toPath();
    Map<String, byte[]> files = new TreeMap<String, byte[]>();
    try (Stream<Path> paths = Files.walk(root)) {
      for (Path path : (Iterable<Path>) paths.filter(Files::isRegularFile)::iterator) {
        files.put(root.relativize(path).toString().replace('\\', '/'), Files.readAllBytes(path));
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return files;
  }

  /** A line per file removed or saved (changed) from one snapshot to the other, then one per file added. */
  public static List<String> changes(Map<String, byte[]> before, Map<String, byte[]> after) {
    List<String> lines = new ArrayList<String>();
    for (Map.Entry<String, byte[]> file : before.entrySet()) {
      byte[] now = after.get(file.getKey());
      if (now == null || !Arrays.equals(now, file.getValue())) {
        lines.add("  " + (now == null ? "removed " : "saved ") + file.getKey());
      }
    }
    for (String file : after.keySet()) {
      if (!before.containsKey(file)) {
        lines.add("  added " + file);
      }
    }
    return lines;
  }

  public boolean moveClasses(Context context, MoveClassesCriteria criteria, boolean preview) {
    return new MoveClassesOperation(context, criteria).runRefactoring(preview);
  }
}
