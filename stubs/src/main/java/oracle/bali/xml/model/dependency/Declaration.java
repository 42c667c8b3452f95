// Stand-in for the host IDE (not the real host): the declaring end of a dependency.
package oracle.bali.xml.model.dependency;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.javatools.status.Severity;
import oracle.jdeveloper.refactoring.model.BaseUsageEntry;

public abstract class Declaration extends BaseDeclRef {
  public abstract void findUsages(DependencyContext context, FindUsagesCallback callback);

  @Override
  public boolean supportsCommand(String command) {
    if ("renameCommand".equals(command)) {
      return supportsRename();
    }
    return super.supportsCommand(command);
  }

  @Override
  public CommandResult performCommand(DependencyContext context, String command, ValueInfo value) {
    if ("renameCommand".equals(command)) {
      return renameImpl(context, value);
    }
    return super.performCommand(context, command, value);
  }

  protected boolean supportsRename() {
    return false;
  }

  /**
   * Updates every usage through "updateReferenceCommand" with the same dependency context and
   * value (several in one node, or in one text file, from the last to the first, so that the
   * earlier offsets stay true), then the declaration itself; the first result that is not OK ends
   * it.
   */
  protected CommandResult renameImpl(DependencyContext context, ValueInfo value) {
    FindUsagesCallback callback = new FindUsagesCallback();
    findUsages(context, callback);
    Map<Object, List<Reference>> byPlace = new LinkedHashMap<Object, List<Reference>>();
    Map<Reference, Integer> offsets = new HashMap<Reference, Integer>();
    for (Reference ref : callback.getReferences()) {
      Object entry = ref.getMetadata(context, "usageEntry");
      Object place = ref;
      if (ref instanceof XmlReference) {
        place = ((XmlReference) ref).getNode(context);
        offsets.put(ref, ((XmlReference) ref).getStartIndex());
      } else if (entry instanceof BaseUsageEntry) {
        place = String.valueOf(((BaseUsageEntry) entry).getURL());
        offsets.put(ref, ((BaseUsageEntry) entry).getOffset());
      }
      byPlace.computeIfAbsent(place, k -> new ArrayList<Reference>()).add(ref);
    }
    boolean selfUpdated = false;
    for (List<Reference> refs : byPlace.values()) {
      refs.sort(Comparator.comparingInt((Reference r) -> -offsets.getOrDefault(r, 0)));
      for (Reference ref : refs) {
        CommandResult result = ref.performCommand(context, "updateReferenceCommand", value);
        if (result == null || result.getResult() != Severity.OK) {
          return result != null ? result : new CommandResult(Severity.ERROR, "cannot update " + ref.getMetadata(context, "displayNameMetadata"));
        }
        selfUpdated |= isOwnSpan(context, ref);
      }
    }
    return selfUpdated ? CommandResult.OK : updateSelf(context, value);
  }

  /** Whether the reference covers the declaration's own span (then its update renamed the declaration too). */
  protected boolean isOwnSpan(DependencyContext context, Reference ref) {
    return false;
  }

  /** Gives the declaration itself the new value. */
  protected CommandResult updateSelf(DependencyContext context, ValueInfo value) {
    return CommandResult.OK;
  }
}
