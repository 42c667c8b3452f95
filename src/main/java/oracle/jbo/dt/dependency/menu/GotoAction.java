/*
 * A Swing menu action that jumps to a named member of a business component object. Its label is
 * the last segment of the object name, joined to the member name. When fired, it resolves the
 * project from the URL, finds the object and its contained member, and tries to open an editor.
 * Only if no editor opens does it find the member's XML declaration by its Name attribute and run
 * a go-to command there.
 */
package oracle.jbo.dt.dependency.menu;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;

import oracle.bali.xml.gui.jdev.dependency.JDevDependencyContext;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.ide.model.Project;
import oracle.javatools.util.Pair;
import oracle.jbo.dt.dependency.Res;
import oracle.jbo.dt.dependency.xdf.Utils;
import oracle.jbo.dt.jdevx.ui.editors.JeoEditor;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboNamedObject;

public class GotoAction
  extends AbstractAction
{
  private URL url;
  private String objectName;
  private String name;

  public GotoAction(URL url,
                    String objectName,
                    String name)
  {
    super();
    this.url = url;
    this.objectName = objectName;
    this.name = name;

    // For "a.b.Dept" and name "Loc" the label text gets "Dept.Loc"; a name with no dot gives index
    // -1, so the whole string is kept.
    String parentName = objectName.substring(objectName.lastIndexOf('.') + 1);
    putValue(NAME, Res.format(Res.GOTO, parentName + '.' + name));
  }

  public void actionPerformed(ActionEvent event)
  {
    Project project = Utils.getProject(this.url);
    JboBaseObject object = Utils.findBusinessComponentObject(JboBaseObject.class, 
                                                             project, 
                                                             objectName);
    
    if (object != null)
    {
      JboNamedObject obj = object.findContainedObjectByName(name);
    
      // Fall back to XML navigation when no editor could be opened
      if (obj != null && JeoEditor.openEditor(obj) == null)
      {
        navigate(object, obj);
      }
    }
  }
  
  private void navigate(JboBaseObject object, JboNamedObject obj)
  {
    JDevDependencyContext depContext = new JDevDependencyContext();
    XmlContext xmlContext = Utils.findBusinessComponentContext(object.getFullName());
    // Matches any element, at any depth, whose Name attribute equals the member's name.
    String selectQuery = "//*[@Name='" + obj.getName() + "']";
    String attributeName = "Name";
    
    Pair<Declaration, Integer> decl = Utils.findDeclaration(depContext, xmlContext, selectQuery, attributeName);
    
    if (decl != null)
    {
      // Only the declaration half of the pair is used; its integer is ignored.
      decl.getFirst().performCommand(depContext, "gotoSelfCommand", null); 
    }
  }

}
