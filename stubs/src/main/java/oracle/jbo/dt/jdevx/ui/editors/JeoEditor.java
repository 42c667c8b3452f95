// Stand-in for the host IDE (not the real host): business component object editor.
package oracle.jbo.dt.jdevx.ui.editors;

import oracle.ide.editor.Editor;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboNamedObject;

public class JeoEditor extends Editor {
  private final JboBaseObject object;

  public JeoEditor(JboBaseObject object) {
    this.object = object;
  }

  public static JeoEditor openEditor(JboNamedObject namedObject) {
    return null;
  }

  public JboBaseObject getObject() {
    return object;
  }
}
