// Stand-in for the host IDE (not the real host): list of usage entries found by a search.
package oracle.jdeveloper.refactoring.model;

import java.util.ArrayList;

public class UsageModel {
  private final ArrayList<BaseUsageEntry> entries = new ArrayList<BaseUsageEntry>();

  public ArrayList<BaseUsageEntry> getUsageEntries() {
    return entries;
  }

  public void addUsageEntry(BaseUsageEntry entry) {
    entries.add(entry);
  }

  public void addAll(UsageModel other) {
    entries.addAll(other.entries);
  }

  /** Moves every entry of the other model into this one. */
  public void transferAll(UsageModel other) {
    entries.addAll(other.entries);
    other.entries.clear();
  }
}
