// Stand-in for the host IDE (not the real host): a range between two DOM positions.
package oracle.bali.xml.dom.position;

public class DomRange {
  private final DomPosition start;
  private final DomPosition end;

  public DomRange(DomPosition start, DomPosition end) {
    this.start = start;
    this.end = end;
  }

  /** The tree traversal is the model's; it is not needed to hold the two positions. */
  public static DomRange create(DomPosition start, DomPosition end, Object treeTraversal) {
    return new DomRange(start, end);
  }

  public DomPosition getStart() {
    return start;
  }

  public DomPosition getEnd() {
    return end;
  }
}
