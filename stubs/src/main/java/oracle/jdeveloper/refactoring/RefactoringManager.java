// Stand-in for the host IDE (not the real host): refactoring engine entry points and handler registry.
package oracle.jdeveloper.refactoring;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;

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
  static void printUsages(Context context, SearchOperationImpl operation) {
    List<BaseUsageEntry> entries = new ArrayList<BaseUsageEntry>(operation.getUsageModel().getUsageEntries());
    entries.sort(Comparator.comparing((BaseUsageEntry e) -> e.getURL().toString()).thenComparing(BaseUsageEntry::getOffset));
    if (entries.isEmpty()) {
      System.out.println("  no usages");
    }
    URI root = URI.create(context.getProject().getURL().toString()).resolve(".");
    for (BaseUsageEntry entry : entries) {
      UsageEntry usage = (UsageEntry) entry;
      String file = root.relativize(URI.create(usage.getURL().toString())).toString();
      System.out.println("  " + file + ":" + usage.getLine() + ":" + usage.getColumn() + ": " + describe(operation, usage));
    }
  }

  private static String describe(SearchOperationImpl operation, UsageEntry usage) {
    if (usage.getUserObject() instanceof XmlReference) {
      Node node = ((XmlReference) usage.getUserObject()).getNode(operation.getDependencyContext());
      if (node instanceof Attr) {
        return ((Attr) node).getOwnerElement().getLocalName() + " " + node.getLocalName() + "=\"" + node.getNodeValue() + "\"";
      }
      return node.getNodeName() + " " + node.getTextContent();
    }
    try {
      String text = new String(usage.getURL().openStream().readAllBytes(), StandardCharsets.UTF_8);
      int start = text.lastIndexOf('\n', usage.getOffset() - 1) + 1;
      int end = text.indexOf('\n', usage.getOffset());
      return text.substring(start, end < 0 ? text.length() : end).trim();
    } catch (IOException e) {
      return usage.getURL().toString();
    }
  }

  /** Deletes only when no blocking usage is found; true when the delete was done. */
  public boolean runSafeDelete(Context context, SearchCriteria criteria, Object extra) {
    return false;
  }

  public boolean moveClasses(Context context, MoveClassesCriteria criteria, boolean preview) {
    return new MoveClassesOperation(context, criteria).runRefactoring(preview);
  }
}
