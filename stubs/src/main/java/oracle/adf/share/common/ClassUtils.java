// Stand-in for the host IDE (not the real host): class loading helpers.
package oracle.adf.share.common;

public class ClassUtils {
  public static ClassLoader getClassLoader() {
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    return loader != null ? loader : ClassUtils.class.getClassLoader();
  }
}
