/*
 * Supplies the extension's name and owner as bundle strings, looked up through the two key
 * constants, which match the keys in the table.
 */
package oracle.jbo.dt.dependency;

import java.util.ListResourceBundle;

/**
 * Base resource bundle
 */
public class Bundle extends ListResourceBundle {
  @Override
  public Object[][] getContents() {
    return contents;
  }

  static final Object[][] contents =
  {
    { "EXTENSION_NAME", "ADF Business Components Dependencies"},
    { "EXTENSION_OWNER", "Example Vendor"},
  };

  public static final String EXTENSION_NAME="EXTENSION_NAME";
  public static final String EXTENSION_OWNER="EXTENSION_OWNER";
}
