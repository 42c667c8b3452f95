/*
 * Renames a generated Java class when its component is renamed, by running the IDE's move-classes
 * refactoring within the same package. updateReferenceImpl skips SDO class types and titles the
 * move criteria from the declaration's display name. doChanges adds one class move, and the
 * operation then runs without preview. A false result or any exception inside the try becomes an
 * ERROR CommandResult.
 */
package oracle.jbo.dt.dependency.java;

import oracle.bali.xml.model.dependency.CommandResult;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.ValueInfo;
import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.javatools.status.Severity;
import oracle.jbo.dt.dependency.Util;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.refactoring.criteria.MoveClassesCriteria;
import oracle.jdevimpl.refactoring.oprs.move.MoveClassesOperation;

public class ClassUsageHandler extends ADFbcUsageRefactoringHandler {
    public ClassUsageHandler() {
        super();
    }

    @Override
    protected CommandResult updateReferenceImpl(ADFbcJavaUsageEntry usageEntry, 
                                                DependencyContext context, 
                                                ValueInfo valueInfo) {
        if (usageEntry instanceof ClassUsageEntry) {
            JavaClassType jct = ((ClassUsageEntry)usageEntry).getClassType();
            // SDO interface and implementation classes are left untouched and reported as OK.
            if (jct.equals(JavaClassType.SdoImpl) || jct.equals(JavaClassType.SdoInterface)) {
                return CommandResult.OK;
            }
        }
        boolean preview = false;
        Project project = usageEntry.getProject();
        JavaManager javaManager = JavaManager.getInstance(project);
        String displayName = usageEntry.getDeclaration().getMetadata(context, "displayNameMetadata").toString();
        String title = Util.getRenameProgressTitle(displayName);
        MoveClassesCriteria move = createMoveCriteria(title, title);
        // The cast requires a ClassUsageEntry; any other subtype throws ClassCastException here,
        // outside the try block.
        boolean enabled = doChanges(move, (ClassUsageEntry)usageEntry, javaManager, valueInfo);
        if (enabled) {
            try {
                // Index 0 is read because doChanges adds exactly one class move.
                Util.logFiner("moving " + move.getFqOldClassesNames()[0] + " to " + move.getFqNewClassesNames()[0]);
                Node ideNode = NodeFactory.findOrCreate(usageEntry.getURL());
                Context ideContext = Context.newIdeContext(ideNode);
                MoveClassesOperation moveOperation = new MoveClassesOperation (ideContext, move);
                // A false return means the refactoring did not complete; the operation's long
                // title becomes the error message.
                if (!moveOperation.runRefactoring(preview)) {
                    return new CommandResult(Severity.ERROR, moveOperation.getLongTitle());
                } 
            } catch (Exception e) {
                return new CommandResult(Severity.ERROR, e.getMessage());
            }
        }
        return CommandResult.OK;      
    }
    
    private MoveClassesCriteria createMoveCriteria(String shortTitle, String longTitle) {
        boolean sNonJava = false;
        boolean sComments = false;
        return new MoveClassesCriteria (sComments, sNonJava, shortTitle, longTitle);
    }
    
    private boolean doChanges(MoveClassesCriteria move, 
                              ClassUsageEntry usageEntry,
                              JavaManager javaManager, 
                              ValueInfo valueInfo) {
        String newName = valueInfo.getNewValue();
        String oldPackageName = usageEntry.getPackageName();
        String newPackageName = oldPackageName; // no change
        String oldClsName = usageEntry.getClassName();
        // Example: prefix "", new value "Dept" and suffix "Impl" give "DeptImpl". The package is
        // unchanged, so the move is a pure rename.
        String newClsName = usageEntry.getPrefix() + newName + usageEntry.getSuffix();
        move.addClassMove(javaManager, oldPackageName, oldClsName, newPackageName, newClsName);   
        // Always true, so the move always runs.
        return true;
    }
}
