// Stand-in for the host IDE (not the real host): the change of a Java method or field rename, made on the usages its search found.
package oracle.jdevimpl.refactoring.oprs.rename;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import oracle.bali.xml.model.dependency.CommandResult;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.ValueInfo;
import oracle.bali.xml.model.dependency.XmlReference;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.status.Severity;
import oracle.jdeveloper.refactoring.criteria.RenameFieldCriteria;
import oracle.jdeveloper.refactoring.criteria.RenameMethodCriteria;
import oracle.jdeveloper.refactoring.model.BaseUsageEntry;
import oracle.jdeveloper.refactoring.model.SearchCriteria;
import oracle.jdeveloper.refactoring.model.UsageEntry;
import oracle.jdeveloper.refactoring.model.UsageModel;

public final class JavaRename {
  private JavaRename() {
  }

  /**
   * Renames what the rename's search found: each span of the old name in a Java file (the
   * declaration, its uses and overrides, comment words) becomes the new name, from the last to the
   * first, and the file is written (parsed again on its next use; the usage entries of the file
   * still to be updated move with its text); each XML reference is updated through
   * "updateReferenceCommand" in its model, which the refactoring saves with the rest. False, with
   * no file changed, when a Java file to change is read-only or no longer holds the old name where
   * it was found, or an XML reference cannot be updated.
   */
  public static boolean apply(SearchCriteria criteria, UsageModel usages, DependencyContext dc) {
    String oldName = criteria instanceof RenameMethodCriteria
      ? ((RenameMethodCriteria) criteria).getMethodDescription().getMethod().getName()
      : ((RenameFieldCriteria) criteria).getFieldDescription().getField().getName();
    String newName = criteria instanceof RenameMethodCriteria ? ((RenameMethodCriteria) criteria).getNewName()
      : ((RenameFieldCriteria) criteria).getNewName();
    // per Java file, the offsets of the old name in its text
    Map<URL, TreeSet<Integer>> spans = new LinkedHashMap<URL, TreeSet<Integer>>();
    List<XmlReference> references = new ArrayList<XmlReference>();
    for (BaseUsageEntry entry : usages.getUsageEntries()) {
      Object user = entry instanceof UsageEntry ? ((UsageEntry) entry).getUserObject() : null;
      if (user instanceof XmlReference) {
        references.add((XmlReference) user);
      } else {
        spans.computeIfAbsent(entry.getURL(), u -> new TreeSet<Integer>()).add(entry.getOffset());
      }
    }
    Map<URL, StringBuilder> texts = new LinkedHashMap<URL, StringBuilder>();
    for (Map.Entry<URL, TreeSet<Integer>> file : spans.entrySet()) {
      String text = URLFileSystem.readText(file.getKey());
      if (text == null || URLFileSystem.isReadOnly(file.getKey())) {
        return false;
      }
      StringBuilder edited = new StringBuilder(text);
      for (int offset : file.getValue().descendingSet()) {
        if (!text.startsWith(oldName, offset)) {
          return false;
        }
        edited.replace(offset, offset + oldName.length(), newName);
      }
      texts.put(file.getKey(), edited);
    }
    for (XmlReference reference : references) {
      CommandResult result = reference.performCommand(dc, "updateReferenceCommand", new ValueInfo(oldName, newName));
      if (result == null || result.getResult() != Severity.OK) {
        return false;
      }
    }
    for (Map.Entry<URL, StringBuilder> file : texts.entrySet()) {
      try {
        URLFileSystem.writeText(file.getKey(), file.getValue().toString());
      } catch (IOException e) {
        return false;
      }
      for (int offset : spans.get(file.getKey()).descendingSet()) {
        BaseUsageEntry.textReplaced(file.getKey(), offset, oldName.length(), newName.length());
      }
    }
    return true;
  }
}
