/*
 * Serves a fixed two-entry key/value table as a ListResourceBundle, with matching key-name
 * constants for lookups.
 */
package oracle.jbo.dt.dependency;

import java.util.ListResourceBundle;

/**
 * Japanese resource bundle
 */
public class Bundle_ja extends ListResourceBundle {
  @Override
  public Object[][] getContents() {
    return contents;
  }

  /**
   * Each key here must match one of the constants below.
   */
  static final Object[][] contents =
  {
    { "EXTENSION_NAME", "ADFビジネス・コンポーネントの依存性"},
    { "EXTENSION_OWNER", "Example Vendor"},
  };

  public static final String EXTENSION_NAME="EXTENSION_NAME";
  public static final String EXTENSION_OWNER="EXTENSION_OWNER";
}
