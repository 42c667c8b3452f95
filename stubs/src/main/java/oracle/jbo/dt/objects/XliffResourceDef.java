// Stand-in for the host IDE (not the real host): an XLIFF resource bundle definition.
package oracle.jbo.dt.objects;

public class XliffResourceDef extends AbstractResourceDef {
  /** File extension of the bundle file, without the dot. */
  public static final String EXTENSION = "xlf";

  XliffResourceDef() {
    super("XliffBundle", "id");
  }
}
