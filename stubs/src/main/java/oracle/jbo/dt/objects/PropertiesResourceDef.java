// Stand-in for the host IDE (not the real host): a properties-file resource bundle definition.
package oracle.jbo.dt.objects;

public class PropertiesResourceDef extends AbstractResourceDef {
  /** File extension of the bundle file, without the dot. */
  public static final String EXTENSION = "properties";

  PropertiesResourceDef() {
    super("PropertiesBundle", "PropertiesFile");
  }
}
