// Stand-in for the host IDE (not the real host): an item that can be selected in the IDE.
package oracle.ide.model;

import java.util.Iterator;

public interface Element {
  Iterator<Element> getChildren();
}
