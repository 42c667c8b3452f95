/*
 * Starts a find-usages search for the ADF BC declaration chosen in an XML editor. handleEvent
 * formats a title from the declaration's display name and calls executeOperation. executeOperation
 * builds criteria through XdfCriteriaUtils and runs the search through the refactoring manager, in
 * a new results tab or not as XdfRefactorUtils decides from the IDE context. handleUpdateImpl
 * turns the action off for domain attributes outside the project navigator.
 */
package oracle.jbo.dt.dependency.operation;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.dependency.JDevDependencyContext;
import oracle.bali.xml.gui.jdev.refactoring.xdf.XdfRefactorUtils;
import oracle.bali.xml.gui.jdev.refactoring.xdf.criteria.XdfCriteriaUtils;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.ValueInfo;
import oracle.bali.xml.model.dependency.XmlDeclaration;
import oracle.ide.Context;
import oracle.ide.navigator.ProjectNavigatorWindow;
import oracle.javatools.util.Pair;
import oracle.jbo.dt.dependency.Res;
import oracle.jbo.dt.dependency.xdf.AttributeDeclaration;
import oracle.jbo.dt.dependency.xdf.Utils;
import oracle.jdeveloper.refactoring.RefactoringManager;
import oracle.jdeveloper.refactoring.model.SearchCriteria;

public final class FindUsagesHandler extends OperationHandler {

    protected boolean handleEvent(Pair<Declaration, Integer> declaration, DependencyContext dc, Context context, 
                                  JDevXmlContext xmlContext) {
        // The pair and its declaration are used without a null check, so the caller must supply
        // both.
        Declaration decl = declaration.getFirst();
        String displayName = (String)decl.getMetadata(dc, "displayNameMetadata");
        // The display name is formatted into the FIND_USAGES resource string to form the results
        // title.
        String title = Res.format(Res.FIND_USAGES, displayName);
        executeOperation(xmlContext, context, (XmlDeclaration)decl, null, title, false);
        return true;
    }

    public void executeOperation(JDevXmlContext xmlContext, Context ideContext, XmlDeclaration decl, ValueInfo valueInfo,
                                 String title, boolean preview) {
        SearchCriteria searchCriteria = XdfCriteriaUtils.createFindUsagesCriteria(xmlContext, decl, title);
        boolean newTab = XdfRefactorUtils.__useNewTab(ideContext);
        RefactoringManager.getRefactoringManager().runFindUsages(ideContext, searchCriteria, newTab);
    }

    protected boolean isRefactoringSupported() {
        return true;
    }

    public Boolean handleUpdateImpl(Context context, JDevXmlContext xmlContext) {
        Boolean update = super.handleUpdateImpl(context, xmlContext);
        // Outside the project navigator, a domain attribute under the cursor disables find usages;
        // a null pair or any other declaration keeps the base result.
        if (update && !(context.getView() instanceof ProjectNavigatorWindow)) {
            JDevDependencyContext dc = new JDevDependencyContext();
            Pair<Declaration, Integer> pair = Utils.findDeclaration(dc, JDevXmlContext.getXmlContext(context));
            if (pair != null) {
                Declaration decl = pair.getFirst();
                if (decl instanceof AttributeDeclaration) {
                    return !((AttributeDeclaration)decl).isDomainAttribute();
                }
            }
        }
        return update;
    }    
}
