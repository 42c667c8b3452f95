/*
 * Static helpers for the dependency addin. It logs through one logger named after the addin class,
 * builds IDE and XML contexts for business-component files and formats rename titles. It queries
 * each project's index for references and sets the XML model selection inside a transaction task.
 * The index query is tied to a find-usages callback, so cancelling stops a running query and
 * discards the results.
 */
package oracle.jbo.dt.dependency;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.FindUsagesCallback;
import oracle.bali.xml.model.task.FixedNameTransactionTask;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dependency.Scope;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.index.Index;
import oracle.ide.index.IndexManager;
import oracle.ide.index.QueryCriteria;
import oracle.ide.index.QueryResult;
import oracle.ide.index.task.BackgroundTask;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.jbo.dt.jdevx.ui.editors.JeoEditor;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.xml.parser.v2.XMLElement;

public final class Util
{
  public static Logger getLogger()
  {
    // Every helper below logs through this same named logger, so setting its level controls all of
    // them.
    return Logger.getLogger(DependencyAddin.class.getName());
  }

  public static void log(Level level, String msg)
  {
    getLogger().log(level, msg);
  }

  public static void logWarning(String msg)
  {
    log(Level.WARNING, msg);
  }
  
  public static void logInfo(String msg)
  {
    log(Level.INFO, msg);
  }
  
  public static void logFine(String msg)
  {
    log(Level.FINE, msg);
  }
  
  public static void logFiner(String msg)
  {
    log(Level.FINER, msg);
  }
  
  public static void logFinest(String msg)
  {
    log(Level.FINEST, msg);
  }
  
  public static JDevXmlContext getXmlContext(JboBaseObject jboObject)
  {
    try
    {
      // Creates a node when none exists for the file. Any failure is printed and null is returned.
      Node node = NodeFactory.findOrCreate(jboObject.getXMLFileURL());
      Context ideContext = Context.newIdeContext(node);
      return XMLSourceNode.getXmlContext(ideContext);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return null;
    }
  }
  
  public static String getRenameTitle(String oldName)
  {
    return Res.format(Res.RENAME, oldName);
  }

  public static String getRenameProgressTitle(String oldName)
  {
    return Res.format(Res.RENAME_PROGRESS, oldName);
  }

  /**
   * Queries the projects one at a time and keeps only results the scope includes, each paired with
   * its project. A failure in one project is logged and the next project is still queried.
   */
  public static Collection<ProjectQueryResult> getIndexedReferences(Scope scope,
                                                                    FindUsagesCallback callback,
                                                                    Object key,
                                                                    Object value,
                                                                    String extension)
  {
    IndexManager manager = IndexManager.getIndexManager();
    Collection<ProjectQueryResult> filteredResults = new ArrayList<ProjectQueryResult>();
    for (Project project : scope.getProjects())
    {
      Index index = manager.getIndex(project);
      QueryCriteria criteria = new QueryCriteria();
     
      // For example, "xml" restricts the query to files with that extension; null or "" queries
      // every file.
      if ((extension != null) && (!"".equals(extension)))
      {
        criteria.put("file.extension", extension);
      }
     
      criteria.put(key, value);

      try
      {
        final BackgroundTask<Collection<QueryResult>> queryTask = index.queryEx(criteria);
        // The listener cancels this project's query only while it is unfinished, so a cancel that
        // arrives after completion does nothing.
        callback.addCancelListener(new FindUsagesCallback.FindUsagesCancelListener()
        {
          public void handleCancel()
          {
            if (!queryTask.isDone())
            {
              queryTask.cancel();
            }
          }
        });

        // Waits for the background query to finish before filtering.
        Collection<QueryResult> results = queryTask.get();
      
        for (QueryResult result : results)
        {
          if (callback.isCancelled())
          {
            // Returns empty even when earlier projects already produced results.
            return Collections.emptyList();
          }
          
          // If the query result doesn't match the scope criteria,
          // ignore it.
          if (scope.isIncluded(project, result.getURL()))
          {
            filteredResults.add(new ProjectQueryResult(result, project));
          }
        }
      }
      catch (Exception ex)
      {
        logWarning("Error querying index for project" + project.getShortLabel()
                     + ex.getMessage());
      }
      finally
      {
        // Runs on every path, including the early return, so each acquired index is released.
        index.release();
      }
    }

    return filteredResults;
  }
  
  /* 
   * If the current editor is a JeoEditor, adds its document and view to the context.
   */
  public static Context createNewContext()
  {
    // The context has no node; when the current editor is not a JeoEditor, it is returned without
    // a document or view.
    Context context = Context.newIdeContext();
    Editor editor = EditorManager.getEditorManager().getCurrentEditor();
    if (editor instanceof JeoEditor) 
    {
      JboBaseObject baseObject = ((JeoEditor)editor).getObject();
      JDevXmlContext xmlContext =  getXmlContext(baseObject); 
      context.setElement(xmlContext.getIdeDocument());
      context.setView(editor);
    }
    
    return context;
  }
  
  public static Context createNewContext(JboBaseObject jboBaseObject)
  {
    Context context =  Context.newIdeContext(NodeFactory.find(jboBaseObject.getXMLFileURL()));
    // The context's workspace is the active workspace, not one derived from the object's file.
    context.setWorkspace(Ide.getActiveWorkspace());
    return context;
  }
  
  public static void clearSelection(XmlModel model)
  {
    // A null expression takes the clear branch of setSelectedNode.
    setSelectedNode(model, null);    
  }
  
  public static void setSelectedNode(XmlModel model,
                                      final String expression)
  {
    // The change runs as a transaction task named "model selection" on the given model. The
    // expression is evaluated from the document root; no match clears the selection, and an
    // evaluation error is printed and leaves the selection unchanged.
    new FixedNameTransactionTask("model selection")
      {
        protected void performTask(AbstractModel model)
        {
          XMLElement root = (XMLElement)model.getDocument().getDocumentElement();
          try 
          {
            org.w3c.dom.Node node = null;
            if (expression != null)
            {
              node = root.selectSingleNode(expression);
            }
            if (node != null)
            {
              model.getSelection().set(node);
            }
            else
            {
              model.getSelection().clear();
            }
          } 
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      }.run(model);
  }
}
