// Stand-in for the host IDE (not the real host): business component name checks.
package oracle.jbo.common;

public class JboNameUtil {
  public static boolean isNameValid(String name) {
    if (name == null || name.isEmpty() || !Character.isJavaIdentifierStart(name.charAt(0))) {
      return false;
    }
    return name.chars().allMatch(Character::isJavaIdentifierPart);
  }
}
