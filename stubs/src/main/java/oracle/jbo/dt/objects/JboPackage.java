// Stand-in for the host IDE (not the real host): a business-component package.
package oracle.jbo.dt.objects;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.jbo.dt.jdevx.JdvXmlNode;

/** A package {@code a.b}: the folder {@code <source root>/a/b} of its application. */
public class JboPackage extends JboNamedObject {
  private final JboApplication application;

  JboPackage(JboApplication application, String name) {
    this.application = application;
    setName(name);
  }

  JboApplication getApplication() {
    return application;
  }

  /** The package's objects, loaded, in file-name order. */
  public List<JboBaseObject> getObjects() {
    List<JboBaseObject> objects = new ArrayList<JboBaseObject>();
    String folder = getName().isEmpty() ? "" : getName().replace('.', '/') + '/';
    for (JdvXmlNode node : JboFileUtil.getObjectNodes(application.getFolderURL(folder))) {
      node.checkForLoad((Project) application.getIdeProject());
      if (node.getJboObject() != null) {
        objects.add(node.getJboObject());
      }
    }
    return objects;
  }

  /** The object of this package with that short name. */
  public JboNamedObject findContainedObjectByName(String name) {
    return name == null ? null : application.findObject(getName().isEmpty() ? name : getName() + '.' + name);
  }

  /** The package's configuration file, when {@code <package folder>/common/bc4j.xcfg} exists. */
  public JboConfigFile getConfigFile() {
    return URLFileSystem.exists(JboConfigFile.getConfigFileURL(this)) ? new JboConfigFile() : null;
  }
}
