// Stand-in for the host IDE (not the real host): small string helpers.
package oracle.javatools.util;

public class ModelUtil {
  public static boolean hasLength(String s) {
    return s != null && s.length() > 0;
  }
}
