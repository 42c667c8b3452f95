// Stand-in for the host IDE (not the real host): handler of the safe delete of XML elements.
package oracle.bali.xml.gui.jdev.refactoring.xdf.handler;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.dependency.JDevDependencyContext;
import oracle.bali.xml.gui.jdev.refactoring.xdf.criteria.XdfCriteriaUtils;
import oracle.bali.xml.gui.jdev.refactoring.xdf.criteria.XdfSearchCriteria;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.XmlDeclaration;
import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.jdeveloper.refactoring.model.ProgressIndicator;
import oracle.jdeveloper.refactoring.model.SearchOperation;
import oracle.jdeveloper.refactoring.model.UsageModel;
import oracle.jdevimpl.refactoring.model.SearchOperationImpl;

import org.w3c.dom.Node;

public class DeleteSafelyHandler extends BaseRefactoringHandler {
  @Override
  public Boolean handleEventImpl(Context context, JDevXmlContext xmlContext) {
    return null;
  }

  @Override
  public Boolean handleUpdateImpl(Context context, JDevXmlContext xmlContext) {
    return null;
  }

  /**
   * Adds the usages of what the operation's criteria delete, one entry per reference as a search
   * finds them: those of the criteria's declaration, else of the name declaration of the delete
   * node, else of each selected element's.
   */
  @Override
  public UsageModel findUsages(UsageModel usageModel, SearchOperation searchOperation,
                               Project project, URL[] urls,
                               ProgressIndicator progressIndicator) {
    XdfSearchCriteria criteria = (XdfSearchCriteria) searchOperation.getCriteria();
    JDevXmlContext xmlContext = criteria.getContext();
    Context context = xmlContext.createContext();
    context.setProject(project);
    for (XmlDeclaration decl : declarations(criteria)) {
      SearchOperationImpl search =
          new SearchOperationImpl(context, XdfCriteriaUtils.createFindUsagesCriteria(xmlContext, decl, null));
      search.doSearch(progressIndicator);
      usageModel.transferAll(search.getUsageModel());
    }
    return usageModel;
  }

  private static List<XmlDeclaration> declarations(XdfSearchCriteria criteria) {
    List<XmlDeclaration> declarations = new ArrayList<XmlDeclaration>();
    if (criteria.getXmlDeclaration() != null) {
      declarations.add(criteria.getXmlDeclaration());
      return declarations;
    }
    JDevXmlContext xmlContext = criteria.getContext();
    Node[] nodes = criteria.getDeleteNode() != null ? new Node[] { criteria.getDeleteNode() }
        : xmlContext.getModel().getSelection().getSelectedNodesArray();
    DependencyContext dc = new JDevDependencyContext();
    for (Node node : nodes) {
      XmlDeclaration decl = XmlefXdfRefactoringHandler.nameDeclaration(dc, xmlContext, node);
      if (decl != null) {
        declarations.add(decl);
      }
    }
    return declarations;
  }
}
