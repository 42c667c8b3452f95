/*
 * Base for handlers that rewrite an ADFbc Java usage to a new value; updateReference only forwards
 * to the subclass's updateReferenceImpl and returns its CommandResult unchanged.
 */
package oracle.jbo.dt.dependency.java;

import oracle.bali.xml.model.dependency.CommandResult;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.ValueInfo;

public abstract class ADFbcUsageRefactoringHandler
{
    public CommandResult updateReference(ADFbcJavaUsageEntry usageEntry, DependencyContext context, ValueInfo newValueToSet)
    {
        return updateReferenceImpl(usageEntry, context, newValueToSet);
    }
    
    protected abstract CommandResult updateReferenceImpl(ADFbcJavaUsageEntry usageEntry, DependencyContext context, ValueInfo newValueToSet);
}
