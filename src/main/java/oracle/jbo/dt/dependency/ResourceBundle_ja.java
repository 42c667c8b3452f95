/*
 * Supplies Japanese text for two extension keys and merges them with the inherited contents when
 * getContents is called.
 */
package oracle.jbo.dt.dependency;

import oracle.jbo.common.JboResourceBundle;

public class ResourceBundle_ja extends JboResourceBundle {
      
    private static final Object[][] sMessageStrings = {
        {"EXTENSION_OWNER", "Example Vendor"},
        {"EXTENSION_NAME", "BC4Jモデルの依存性"}
    };
    
    public ResourceBundle_ja() {
    }

    public Object[][] getContents() {
        return getMergedArray(sMessageStrings, super.getContents());
    }
}
