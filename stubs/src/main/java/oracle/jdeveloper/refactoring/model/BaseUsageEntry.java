// Stand-in for the host IDE (not the real host): a usage found in a file, by URL and text offset.
package oracle.jdeveloper.refactoring.model;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The offset stays true when the refactoring edits the file's text before it (as a position in the
 * host's text buffer would): the edits reported through textReplaced move it.
 */
public abstract class BaseUsageEntry {
  /** The entries of each file, held weakly. */
  private static final Map<String, Set<BaseUsageEntry>> entries = new HashMap<String, Set<BaseUsageEntry>>();

  private final URL url;
  private int offset;

  protected BaseUsageEntry(URL url, int offset) {
    this.url = url;
    this.offset = offset;
    if (url != null) {
      synchronized (entries) {
        entries.computeIfAbsent(url.toString(), u -> Collections.newSetFromMap(new WeakHashMap<BaseUsageEntry, Boolean>()))
          .add(this);
      }
    }
  }

  /** The span at offset of the file's text, oldLength long, was replaced by newLength characters: the entries after it move. */
  public static void textReplaced(URL url, int offset, int oldLength, int newLength) {
    synchronized (entries) {
      for (BaseUsageEntry entry : entries.getOrDefault(url.toString(), Collections.emptySet())) {
        if (entry.offset >= offset + oldLength) {
          entry.offset += newLength - oldLength;
        }
      }
    }
  }

  public URL getURL() {
    return url;
  }

  public int getOffset() {
    return offset;
  }
}
