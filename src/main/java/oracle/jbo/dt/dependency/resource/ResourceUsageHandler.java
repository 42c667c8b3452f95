/*
 * Applies a changed value to one resource usage by running a ResourceUpdateCommand through the IDE
 * command processor, and turns the outcome into a CommandResult. updateReferenceImpl casts the
 * entry to ResourceUsageEntry, so it expects entries of that type. doChanges builds the command
 * from the old and new values of the ValueInfo, using the node found for the entry's URL as its
 * context.
 */
package oracle.jbo.dt.dependency.resource;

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
import oracle.jbo.dt.dependency.java.ADFbcJavaUsageEntry;
import oracle.jbo.dt.dependency.java.ADFbcUsageRefactoringHandler;

public class ResourceUsageHandler extends ADFbcUsageRefactoringHandler
  {
  public ResourceUsageHandler() {
  }


  protected CommandResult updateReferenceImpl(ADFbcJavaUsageEntry usageEntry,
                                                            DependencyContext context,
                                                            ValueInfo value)
  {
    // A default CommandResult signals success; a false return from doChanges gives an ERROR
    // result.
    if (doChanges((ResourceUsageEntry)usageEntry, value))
      return new CommandResult();
    else 
      return new CommandResult(Severity.ERROR,
                               "literal reference update");      
    }

  
  private boolean doChanges(ResourceUsageEntry usageEntry, ValueInfo valueInfo) 
    {
      String newText = valueInfo.getNewValue();
      String originalText = usageEntry.getOriginalText();
      URL javaURL = usageEntry.getURL();
      Node ideNode = NodeFactory.find(javaURL);
      Command cmd = new ResourceUpdateCommand(usageEntry,
                                              originalText, newText, valueInfo.getOldValue());
      cmd.setContext(new Context(ideNode));
      try {
          CommandProcessor.getInstance().invoke(cmd);
      }
      catch(Exception e) {
          // The exception is only printed, so the caller learns of the failure through the false
          // return alone.
          e.printStackTrace();
          return false;
      }
      return true;
    }

  }
