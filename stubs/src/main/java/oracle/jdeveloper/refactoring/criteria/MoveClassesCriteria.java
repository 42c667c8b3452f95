// Stand-in for the host IDE (not the real host): criteria of a Java class move or rename.
package oracle.jdeveloper.refactoring.criteria;

import java.util.ArrayList;
import java.util.List;

import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.refactoring.model.SearchCriteria;

public class MoveClassesCriteria extends SearchCriteria {
  private final List<String> fqOldNames = new ArrayList<String>();
  private final List<String> fqNewNames = new ArrayList<String>();

  public MoveClassesCriteria(boolean searchInComments, boolean searchInNonJavaFiles, String shortTitle,
                             String longTitle) {
    super(shortTitle, longTitle);
  }

  public void addClassMove(JavaManager javaManager, String oldPackage, String oldClass, String newPackage,
                           String newClass) {
    fqOldNames.add(qualify(oldPackage, oldClass));
    fqNewNames.add(qualify(newPackage, newClass));
  }

  public String[] getFqOldClassesNames() {
    return fqOldNames.toArray(new String[0]);
  }

  public String[] getFqNewClassesNames() {
    return fqNewNames.toArray(new String[0]);
  }

  private static String qualify(String pkg, String cls) {
    return pkg == null || pkg.isEmpty() ? cls : pkg + "." + cls;
  }
}
