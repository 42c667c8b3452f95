// Stand-in for the host IDE (not the real host): the business-component application of a project (.jpx).
package oracle.jbo.dt.objects;

import java.net.URL;
import java.util.HashMap;

public class JboApplication extends JboNamedObject {
  private final HashMap<URL, JboBaseObject> ownedFiles = new HashMap<URL, JboBaseObject>();
  private final JboDTTypeMap typeMap = new JboDTTypeMap();

  public URL getXMLFileURL() {
    return null;
  }

  public URL getOutputDirectoryURL() {
    return null;
  }

  public Object getIdeProject() {
    return null;
  }

  public Object getSysObject() {
    return null;
  }

  public JboDTTypeMap getDTTypeMap() {
    return typeMap;
  }

  public JboPackage findPackageByName(String name) {
    return null;
  }

  public JboAppModuleReference findAppModuleReferenceByName(String name) {
    return null;
  }

  public void addOwnedFile(URL url, JboBaseObject owner) {
    ownedFiles.put(url, owner);
  }

  public JboBaseObject getOwnedFileOwnerWithLoad(URL url) {
    return ownedFiles.get(url);
  }

  public void loadAllLocalObjects() {
  }

  public void saveAllDirtyObjects() {
  }
}
