// Stand-in for the host IDE (not the real host): a factory that gives the index entries of an attribute value.
package oracle.bali.xml.indexing;

import java.util.List;

import oracle.bali.xml.grammar.QualifiedName;

public interface IndexingFactory {
  List<IndexEntry> getIndexEntries(QualifiedName elementName, QualifiedName attributeName,
                                   String value);

  /** A key and value, found between start and end of the attribute value. */
  class IndexEntry {
    private final String key;
    private final String value;
    private final int start;
    private final int end;

    public IndexEntry(String key, String value, int start, int end) {
      this.key = key;
      this.value = value;
      this.start = start;
      this.end = end;
    }

    public String getKey() {
      return key;
    }

    public String getValue() {
      return value;
    }

    public int getStart() {
      return start;
    }

    public int getEnd() {
      return end;
    }
  }
}
