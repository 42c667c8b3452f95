// Stand-in for the host IDE (not the real host): criteria of a search for usages of a Java class.
package oracle.jdeveloper.refactoring.criteria;

import oracle.jdeveloper.refactoring.model.ClassDescription;
import oracle.jdeveloper.refactoring.model.SearchCriteria;
import oracle.jdevimpl.refactoring.search.Scope;

public class SearchClassCriteria extends SearchCriteria {
  private final ClassDescription classDescription;
  private final boolean searchInNonJavaFiles;
  private Scope scope;

  public SearchClassCriteria(ClassDescription classDescription, boolean searchInComments,
                             boolean searchInNonJavaFiles) {
    super("Find Usages", "Find usages for " + classDescription.getJavaClass().getName());
    this.classDescription = classDescription;
    this.searchInNonJavaFiles = searchInNonJavaFiles;
  }

  /** Which kinds of usage to include (the class flag first, the members flag fifth); not read here. */
  public void setInclude(boolean includeClass, boolean include2, boolean include3, boolean include4,
                         boolean includeMembers, boolean include6) {
  }

  public void setIncludeLibraries(boolean includeLibraries) {
  }

  public void setScope(Scope scope) {
    this.scope = scope;
  }

  public ClassDescription getClassDescription() {
    return classDescription;
  }

  /** True when the XML files that name the class are searched too. */
  public boolean isSearchInNonJavaFiles() {
    return searchInNonJavaFiles;
  }

  public Scope getScope() {
    return scope;
  }
}
