// Stand-in for the host IDE (not the real host): a list (Java class) resource bundle definition.
package oracle.jbo.dt.objects;

public class JavaResourceDef extends AbstractResourceDef {
  /** File extension of the bundle file, without the dot. */
  public static final String EXTENSION = "java";

  JavaResourceDef() {
    super("JavaResourceBundle", "MsgBundleClass");
  }
}
