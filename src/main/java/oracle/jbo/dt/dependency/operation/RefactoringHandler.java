/*
 * A single URL refactoring handler that the refactoring manager sees, which fans each call out to
 * a fixed list of OperationHandlers. Every method asks each handler whether handlesOperation
 * accepts the SearchOperation, delegates only to those, and merges their answers: URL sets are
 * unioned, usages collect into one UsageModel, projects are deduplicated and changes run in list
 * order.
 */
package oracle.jbo.dt.dependency.operation;

import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.ide.model.Project;
import oracle.jdeveloper.refactoring.RefactoringManager;
import oracle.jdeveloper.refactoring.model.ProgressIndicator;
import oracle.jdeveloper.refactoring.model.SearchOperation;
import oracle.jdeveloper.refactoring.model.URLRefactoringHandler;
import oracle.jdeveloper.refactoring.model.UsageModel;

public class RefactoringHandler
  extends URLRefactoringHandler
{
  
  public static void register()
  {
    // Registers one new instance, passing 0.5 as the registration value.
    RefactoringManager.getRefactoringManager().registerUrlHandler(new RefactoringHandler(), 0.5D);
  }
  
  /**
   * Private, so instances come only from register.
   */
  private RefactoringHandler()
  {
  }
  
  /**
   * Runs matching handlers in list order and stops at the first one whose doChanges fails. If no
   * handler matches, the result is true.
   */
  public boolean doChanges(SearchOperation searchOperation, UsageModel usageModel, Project project)
  {
    for(OperationHandler operationHandler : operationHandlers)
    {
      if(operationHandler.handlesOperation(searchOperation) && 
        !operationHandler.doChanges(searchOperation, usageModel, project))
        return false;
    }
    
    return true;
  }
  
  public HashSet chooseURLs(SearchOperation searchOperation, Project project, ProgressIndicator progressIndicator)
  {
    HashSet urls = new HashSet();
    for(OperationHandler operationHandler : operationHandlers)
      if(operationHandler.handlesOperation(searchOperation))
      {
        // A handler may return null, which is skipped rather than added.
        HashSet got = operationHandler.chooseURLs(searchOperation, project, progressIndicator);
        if(got != null)
          urls.addAll(got);
      }
    
    return urls;
  }
  
  public UsageModel findUsages(SearchOperation searchOperation, Project project, URL[] urls, ProgressIndicator progressIndicator)
  {
    // All matching handlers add entries to one shared model; an empty model is reported as null
    // instead of an empty result.
    UsageModel um = new UsageModel();
    for(OperationHandler operationHandler : operationHandlers)
      if(operationHandler.handlesOperation(searchOperation))
        operationHandler.findUsages(um, searchOperation, project, urls, progressIndicator);
    
    return um.getUsageEntries().isEmpty() ? null : um;
  }
  
  public Project[] getIncludedProjects(SearchOperation searchOperation, ProgressIndicator progressIndicator)
  {
    // A set is used so a project named by several handlers appears only once; with no matches the
    // result is an empty array.
    Set mergedProjects = new HashSet();
    for(OperationHandler operationHandler : operationHandlers)
    {
      if(operationHandler.handlesOperation(searchOperation))
      {
        Project projs[] = operationHandler.getIncludedProjects(searchOperation, progressIndicator);
        if(projs != null)
        {
          for(Project p : projs)
          {
            mergedProjects.add(p);
          }
          
        }
      }
    }
    
    return (Project[])mergedProjects.toArray(new Project[mergedProjects.size()]);
  }
  
  /**
   * Fixed, static list shared by all instances; its order decides which handler's changes run
   * first in doChanges.
   */
  private static List<OperationHandler> operationHandlers = Arrays.asList(new OperationHandler[] {
    new ChangeTypeHandler(), new MoveHandler()
  });

}
