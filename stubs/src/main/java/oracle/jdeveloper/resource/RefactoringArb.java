// Stand-in for the host IDE (not the real host): the refactoring dialogs' labels, by number.
package oracle.jdeveloper.resource;

import java.util.Map;

public final class RefactoringArb {
  private static final Map<Integer, String> strings = Map.of(
    53, "&Rename To:",
    54, "&Preview");

  private RefactoringArb() {
  }

  public static String getString(int id) {
    return strings.get(id);
  }
}
