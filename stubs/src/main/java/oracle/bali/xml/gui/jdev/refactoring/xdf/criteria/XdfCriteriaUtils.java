// Stand-in for the host IDE (not the real host): creates the search criteria of the XML refactorings.
package oracle.bali.xml.gui.jdev.refactoring.xdf.criteria;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.dependency.XmlDeclaration;
import oracle.jdeveloper.refactoring.RefactoringManager;

import org.w3c.dom.Node;

public final class XdfCriteriaUtils {
  private XdfCriteriaUtils() {
  }

  public static XdfSearchCriteria createRenameCriteria(JDevXmlContext xmlContext,
                                                       XmlDeclaration decl, String title) {
    return create(xmlContext, RefactoringManager.RENAME_CMD_ID, decl, title);
  }

  public static XdfSearchCriteria createFindUsagesCriteria(JDevXmlContext xmlContext,
                                                           XmlDeclaration decl, String title) {
    return create(xmlContext, RefactoringManager.FIND_USAGES_CMD_ID, decl, title);
  }

  /** Criteria that delete the node. */
  public static XdfSearchCriteria createSafeDeleteCriteria(JDevXmlContext xmlContext, Node node,
                                                           String title) {
    XdfSearchCriteria criteria =
        new XdfSearchCriteria(xmlContext, RefactoringManager.SAFE_DELETE_CMD_ID);
    criteria.setDeleteNode(node);
    criteria.setDisplayName(title);
    return criteria;
  }

  private static XdfSearchCriteria create(JDevXmlContext xmlContext, int searchType,
                                          XmlDeclaration decl, String title) {
    XdfSearchCriteria criteria = new XdfSearchCriteria(xmlContext, searchType);
    criteria.setXmlDeclaration(decl);
    criteria.setDisplayName(title);
    return criteria;
  }
}
