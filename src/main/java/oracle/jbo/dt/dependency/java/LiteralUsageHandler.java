/*
 * Pushes a changed declaration value into one string-literal usage in Java source.
 * updateReferenceImpl casts the entry to LiteralUsageEntry and hands it to doChanges. doChanges
 * wraps the old and new text in a LiteralUpdateCommand bound to the IDE node for the entry's URL
 * and runs it through the command processor. Success yields a plain CommandResult and failure an
 * error result.
 */
package oracle.jbo.dt.dependency.java;

import java.net.URL;

import oracle.bali.xml.model.dependency.CommandResult;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.ValueInfo;
import oracle.ide.Context;
import oracle.ide.controller.Command;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.javatools.status.Severity;

public class LiteralUsageHandler extends ADFbcUsageRefactoringHandler {
    private boolean doChanges(final LiteralUsageEntry usageEntry, final ValueInfo valueInfo) {
        final String newText = valueInfo.getNewValue();
        final String originalText = usageEntry.getOriginalText();
        final URL javaURL = usageEntry.getURL();
        final Node ideNode = NodeFactory.find(javaURL);
        final Command cmd = new LiteralUpdateCommand(usageEntry, originalText, newText);
        cmd.setContext(new Context(ideNode));
        // An exception from invoke is printed and turned into false, so the caller gets an error
        // CommandResult instead of the exception.
        try {
            CommandProcessor.getInstance().invoke(cmd);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }        
        return true;
    }        
    @Override
    protected CommandResult updateReferenceImpl(ADFbcJavaUsageEntry usageEntry, DependencyContext context,
                                                ValueInfo value) {
        if (doChanges((LiteralUsageEntry)usageEntry, value)) {
            return new CommandResult();
        }
        return new CommandResult(Severity.ERROR, "literal reference update");
    }
}
