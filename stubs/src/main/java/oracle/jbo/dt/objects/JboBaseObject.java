// Stand-in for the host IDE (not the real host): a business component described by one XML file.
package oracle.jbo.dt.objects;

import java.net.URL;
import java.util.ArrayList;

public abstract class JboBaseObject extends JboNamedObject {
  private JboPackage jboPackage;
  private JboApplication application;
  private boolean dirty;

  public JboPackage getPackage() {
    return jboPackage;
  }

  public void setPackage(JboPackage jboPackage) {
    this.jboPackage = jboPackage;
  }

  public String getPackageName() {
    return jboPackage != null ? jboPackage.getName() : null;
  }

  @Override
  public String getFullName() {
    String pkg = getPackageName();
    return pkg == null || pkg.isEmpty() ? getName() : pkg + '.' + getName();
  }

  public JboApplication getApplication() {
    return application;
  }

  public void setApplication(JboApplication application) {
    this.application = application;
  }

  public boolean isDirty() {
    return dirty;
  }

  public void setDirty(boolean dirty) {
    this.dirty = dirty;
  }

  public boolean isLoaded() {
    return false;
  }

  public URL getXMLFileURL() {
    return null;
  }

  public URL getOutputXMLFileURL() {
    return null;
  }

  public JboVariableManager getVariableManager() {
    return null;
  }

  public ArrayList<JboNamedObject> getChildList() {
    return new ArrayList<JboNamedObject>();
  }

  public JboNamedObject findContainedObjectByName(String name) {
    for (JboNamedObject child : getChildList()) {
      if (name != null && name.equals(child.getName())) {
        return child;
      }
    }
    return null;
  }

  public JboBaseObject getSuperObjectNoException(JboBaseObject referencingObject) {
    return null;
  }

  public boolean hasJavaFiles() {
    return false;
  }

  public boolean isClassGenerated() {
    return false;
  }

  public boolean isDefClassGenerated() {
    return false;
  }

  public boolean isCollClassGenerated() {
    return false;
  }

  public String getClassName() {
    return null;
  }

  public String getDefClassName() {
    return null;
  }

  public String getCollClassName() {
    return null;
  }

  public URL getJavaFileURL() {
    return null;
  }

  public URL getDefJavaFileURL() {
    return null;
  }

  public URL getCollJavaFileURL() {
    return null;
  }

  public void saveObject(boolean saveReferences, boolean notify) {
  }

  public void removeObject(boolean removeFiles) {
  }
}
