// Stand-in for the host IDE (not the real host): the business-component application of a project (.jpx).
package oracle.jbo.dt.objects;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;

import oracle.adfdtinternal.model.ide.managers.NodeManager;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.javatools.util.Pair;
import oracle.jbo.dt.jdevx.JdvXmlNode;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.refactoring.RefactoringManager;
import oracle.jdeveloper.refactoring.criteria.MoveClassesCriteria;
import oracle.jdeveloper.refactoring.criteria.MoveFilesCriteria;
import oracle.jdevimpl.refactoring.oprs.move.MoveFilesOperation;

/**
 * The application of a project, read from its .jpx (Name, PackageName, AppModuleUsage). Its source
 * root is the folder the .jpx stands in; a package {@code a.b} is the folder {@code <root>/a/b}
 * holding business-component files, and an object {@code a.b.C} is the file {@code <root>/a/b/C.xml}.
 * Each object is held by its file's node, which loads it on demand.
 */
public class JboApplication extends JboBaseObject {
  private final HashMap<URL, JboBaseObject> ownedFiles = new HashMap<URL, JboBaseObject>();
  private final JboDTTypeMap typeMap = new JboDTTypeMap();
  private final HashMap<String, JboPackage> packages = new HashMap<String, JboPackage>();
  private final Project project;
  private final URL xmlFileURL;
  private String packageName;

  public JboApplication(Project project, URL xmlFileURL) {
    this.project = project;
    this.xmlFileURL = xmlFileURL;
    setApplication(this);
  }

  /** (Re)reads the application from the root element of its .jpx. */
  @Override
  public void load(Element root) {
    super.load(root);
    packageName = xmlValue("PackageName");
  }

  @Override
  void loadChild(Element element, String tag) {
    if ("AppModuleUsage".equals(tag)) {
      addChild(new JboAppModuleReference(), element);
    }
  }

  /**
   * Loads the object described by the root element of a business-component file of this
   * application: into the object read before from the file when it is of the root's kind (so
   * that those who hold it see it as it is now), else into a new one; null when the root is not
   * an object's (Entity, ViewObject, AppModule, Association, ViewLink, Domain).
   */
  public JboBaseObject loadObject(URL url, Element root, JboBaseObject before) {
    JboBaseObject object = newObject(DomUtils.getLocalName(root));
    if (object != null && before != null && before.getClass() == object.getClass()) {
      object = before;
    }
    if (object != null) {
      object.setApplication(this);
      String path = getRelativePath(url);
      if (path != null) {
        object.setPackage(getPackage(path.substring(0, path.lastIndexOf('/') + 1)));
      }
      object.load(root);
    }
    return object;
  }

  private static JboBaseObject newObject(String tag) {
    switch (tag) {
      case "Entity": return new JboEntity();
      case "ViewObject": return new JboView();
      case "AppModule": return new JboAppModule();
      case "Association": return new JboAssociation();
      case "ViewLink": return new JboViewLink();
      case "Domain": return new JboDomain();
      default: return null;
    }
  }

  /** The loaded object of a full name, or null when it has no file in this application. */
  JboBaseObject findObject(String fullName) {
    Pair<JdvXmlNode, Project> pair = fullName != null
      ? NodeManager.getInstance().findBusinessComponentNodeAndProject(project, fullName) : null;
    if (pair == null) {
      return null;
    }
    pair.getFirst().checkForLoad(pair.getSecond());
    return pair.getFirst().getJboObject();
  }

  URL getSourceRoot() {
    return new Project(xmlFileURL).getSourceRoot();
  }

  /** The path of a URL below the source root ({@code model/Emp.xml}), or null. */
  private String getRelativePath(URL url) {
    return NodeManager.getInstance().getRelativePath(new Project(xmlFileURL), url);
  }

  /** The package of a folder path below the source root ({@code model/common/} or empty). */
  private JboPackage getPackage(String folderPath) {
    String name = folderPath.isEmpty() ? "" : folderPath.substring(0, folderPath.length() - 1).replace('/', '.');
    return packages.computeIfAbsent(name, n -> new JboPackage(this, n));
  }

  /**
   * Moves an object to another package, as the navigator's Move does: the generated classes of
   * its package (or of a sub-package of it, such as common) move with the Java class move, which
   * renames them in its XML; its file moves to the package's folder (made when missing; its node
   * and model follow it); the object gets the package, so its new full name, which its classes'
   * definition name follows; then the changed models are saved. False when a file cannot be moved.
   */
  public boolean moveObject(JboBaseObject object, String packageName) {
    String oldPackage = object.getPackageName();
    String oldFullName = object.getFullName();
    URL oldURL = object.getXMLFileURL();
    Context context = Context.newIdeContext(NodeFactory.findOrCreate(oldURL));
    context.setProject(project);
    String title = "Move " + object.getName();
    MoveClassesCriteria classes = new MoveClassesCriteria(false, false, title, title);
    List<URL> classFiles = new ArrayList<URL>();
    for (String name : object.getClassNames()) {
      if (name.startsWith(oldPackage + '.')) {
        String newName = packageName + name.substring(oldPackage.length());
        int dot = name.lastIndexOf('.');
        int newDot = newName.lastIndexOf('.');
        classes.addClassMove(JavaManager.getInstance(project), name.substring(0, dot), name.substring(dot + 1),
                             newName.substring(0, newDot), newName.substring(newDot + 1));
        classFiles.add(JboFileUtil.getFileURL(getSourceRoot(), newName, "java"));
      }
    }
    MoveFilesCriteria files = new MoveFilesCriteria(title, title);
    files.moveUrl(oldURL, JboFileUtil.getFileURL(getSourceRoot(), packageName + '.' + object.getName(), "xml"));
    if (!RefactoringManager.getRefactoringManager().moveClasses(context, classes, false)
        || !new MoveFilesOperation(context, files).runRefactoring(false)) {
      return false;
    }
    object.setPackage(getPackage(packageName.replace('.', '/') + '/'));
    for (URL url : classFiles) {
      try {
        Path path = Paths.get(url.toURI());
        if (Files.isRegularFile(path)) {
          String text = Files.readString(path);
          Files.writeString(path, text.replace('"' + oldFullName + '"', '"' + object.getFullName() + '"'));
        }
      } catch (IOException | URISyntaxException e) {
        return false;
      }
    }
    return XmlModel.commitModified();
  }

  /** The packages found in the source root: every folder holding business-component files. */
  public List<JboPackage> getPackages() {
    List<JboPackage> found = new ArrayList<JboPackage>();
    collectPackages("", found);
    return found;
  }

  private void collectPackages(String folderPath, List<JboPackage> found) {
    URL dir = getFolderURL(folderPath);
    if (!JboFileUtil.getObjectNodes(dir).isEmpty()) {
      found.add(getPackage(folderPath));
    }
    for (File sub : JboFileUtil.getSubFolders(dir)) {
      collectPackages(folderPath + sub.getName() + '/', found);
    }
  }

  URL getFolderURL(String folderPath) {
    try {
      return new URL(getSourceRoot() + folderPath);
    } catch (MalformedURLException e) {
      return null;
    }
  }

  @Override
  public String getPackageName() {
    return packageName;
  }

  @Override
  public URL getXMLFileURL() {
    return xmlFileURL;
  }

  public URL getOutputDirectoryURL() {
    return null;
  }

  public Object getIdeProject() {
    return project;
  }

  public Object getSysObject() {
    return null;
  }

  public JboDTTypeMap getDTTypeMap() {
    return typeMap;
  }

  public JboPackage findPackageByName(String name) {
    for (JboPackage pkg : getPackages()) {
      if (pkg.getName().equals(name)) {
        return pkg;
      }
    }
    return null;
  }

  /** The AppModuleUsage of the .jpx with that name. */
  public JboAppModuleReference findAppModuleReferenceByName(String name) {
    JboNamedObject usage = findContainedObjectByName(name);
    return usage instanceof JboAppModuleReference ? (JboAppModuleReference) usage : null;
  }

  public void addOwnedFile(URL url, JboBaseObject owner) {
    ownedFiles.put(url, owner);
  }

  /** The object that owns the file (the source of one of its classes), loading the objects; null when none does. */
  public JboBaseObject getOwnedFileOwnerWithLoad(URL url) {
    JboBaseObject owner = ownedFiles.get(url);
    if (owner != null || url == null) {
      return owner;
    }
    for (JboPackage pkg : getPackages()) {
      for (JboBaseObject object : pkg.getObjects()) {
        if (object.getClassFileURLs().contains(url)) {
          return object;
        }
      }
    }
    return null;
  }

  /** Loads every object of every package. */
  public void loadAllLocalObjects() {
    for (JboPackage pkg : getPackages()) {
      pkg.getObjects();
    }
  }

  /** Saves the objects changed since they were loaded or saved. */
  public void saveAllDirtyObjects() {
    for (JboPackage pkg : getPackages()) {
      for (JboBaseObject object : pkg.getObjects()) {
        if (object.isDirty()) {
          object.saveObject(false, false);
        }
      }
    }
  }
}
