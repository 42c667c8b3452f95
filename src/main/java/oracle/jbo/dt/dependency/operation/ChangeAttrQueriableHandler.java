/*
 * Finds the files in downstream projects that reference a given business components object, and in
 * each view object among them turns off the queriable flag on view attributes based on a given
 * entity attribute. changeQueriable collects references under the "ADF_BC_OBJECT_REF" key, sorts
 * them and visits each file URL once. fixupIndexedReference opens the file's XML model through
 * getContext, reopening it from a fresh node if the model is read-only, and then runs a
 * FixupReferenceTask transaction on that model. The task makes a read-only file writable only when
 * it is under source control, and otherwise fails by throwing. The two inherited operation hooks
 * do nothing here.
 */
package oracle.jbo.dt.dependency.operation;

import java.net.URL;
import java.util.Collection;
import java.util.HashMap;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.FindUsagesCallback;
import oracle.bali.xml.model.dependency.ValueInfo;
import oracle.bali.xml.model.dependency.XmlDeclaration;
import oracle.bali.xml.model.task.FixedNameTransactionTask;
import oracle.ide.Context;
import oracle.ide.dependency.Scope;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.util.Pair;
import oracle.jbo.dt.dependency.ProjectQueryResult;
import oracle.jbo.dt.dependency.Util;
import oracle.jbo.dt.dependency.xdf.Utils;
import oracle.jbo.dt.jdevx.JdvXmlNode;
import oracle.jbo.dt.jotx.JtURL;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboEntityAttr;
import oracle.jbo.dt.objects.JboUtil;
import oracle.jbo.dt.objects.JboView;
import oracle.jbo.dt.objects.JboViewAttr;

public class ChangeAttrQueriableHandler extends OperationHandler
{ 

  /**
   * Per-file failures are logged inside fixupIndexedReference, so the catch below mostly covers
   * the loop itself, but getIndexedReferences and sort run before the try and can still throw to
   * the caller.
   */
  public void changeQueriable(Context context, JboBaseObject jboObject, JboEntityAttr eAttr) throws Exception
  {
      // Search indexed projects for all references to the object
      Scope s = new DownStreamScope(context);
      String extension  = null;  // no file extension filter
      FindUsagesCallback callback = new FindUsagesCallback();
      
      // Usages are matched by the object's full name, and the null extension returns files of
      // every type; only view object files are acted on later.
      Collection<ProjectQueryResult> usages = Util.getIndexedReferences(s, callback, "ADF_BC_OBJECT_REF", jboObject.getFullName(), extension);
      ProjectQueryResult[] results = ProjectQueryResult.sort(usages);
      // A file can appear in several results, for example three references in one view object, but
      // it is fixed only once, using the project of the first result seen for that URL.
      HashMap<URL, Boolean> seenFiles = new HashMap<URL, Boolean>();
      try
      {
        for (ProjectQueryResult result : results)
        {
          URL url = result.getQueryResult().getURL();
          if (!seenFiles.containsKey(url))
          {
            seenFiles.put(url, true);
            fixupIndexedReference(eAttr, result.getProject(), url);
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        Util.logWarning("could not fix up all references: "+e.getMessage());
      }
  }
 
  /**
   * Only files whose XML type is ViewObject are handled. Every Throwable is logged as a warning
   * here, so a failure in one file never reaches the caller's loop.
   */
  private void fixupIndexedReference(JboEntityAttr eAttr, Project project, URL url) throws Exception
  {
    try
    {
      String type = JboUtil.getObjectTypeFromXML(url);
      if ("ViewObject".equals(type))
      {
        Object n = NodeFactory.findOrCreate(url);
        // Nodes of any other class for this URL are skipped without a warning.
        if (n instanceof JdvXmlNode)
        {
          XMLSourceNode xsn = (XMLSourceNode)n;
          Pair<XmlContext, Context> results = getContext(project, xsn);
          XmlContext ctx = results.getFirst();
          XmlModel model = ctx.getModel();
          // Records whether the retry branch already released the read lock, so the finally block
          // does not release it a second time.
          boolean lockReleased = false;
          try
          {
            model.acquireReadLock();
            // A read-only model triggers a single retry: the cached node is dropped and recreated
            // and a new context is built, and the new model is not checked again.
            if (model.isReadOnly())
            {
              // retry. ensure fresh node, reopen context and set up the model again.
              model.releaseReadLock();
              // Nulling model also stops the finally block from releasing a lock on the old model.
              lockReleased = true; model = null;
              NodeFactory.uncache(url);
              xsn = (XMLSourceNode)NodeFactory.findOrCreate(url);
              results = getContext(project, xsn); // pass in context
              ctx = results.getFirst();
            }
          }
          finally
          {

            if ((model != null) && (!lockReleased))
            {
              model.releaseReadLock();
              lockReleased = true;
            }
          }
          // ctx.getModel() is read again because after a retry ctx is the new context, so the task
          // runs on the fresh model; the read lock has already been released by this point.
          FixupReferenceTask task = new FixupReferenceTask(eAttr, ctx.getModel(), url);
          task.runThrowingXCE(ctx.getModel());
        }
      }
    }
    catch (Throwable t)
    {
      Util.logWarning("could not fix up reference in " + url + ": " + t.getMessage());
    }
  }
  
  
  /**
   * Builds an IDE context for the node and sets its project before the XML context is derived from
   * it, and returns both contexts together.
   */
  public static Pair<XmlContext, Context> getContext(Project project, XMLSourceNode xsn)
  {
    Context c = Context.newIdeContext(xsn);
    c.setProject(project);
    XmlContext ctx = JdvXmlNode.getXmlContext(c);
    return new Pair<XmlContext, Context>(ctx, c);
  }
  
  public void executeOperation(JDevXmlContext xmlContext, Context ideContext, XmlDeclaration decl, ValueInfo v, String displayName, boolean preview)
  {
    // not needed here since we don't have to refactor usages
  }

  protected boolean handleEvent(Pair<Declaration, Integer> declaration, DependencyContext dc, Context ideContext, JDevXmlContext xmlContext)
  {
    // at this point we don't want to do anything
    return false;
  }
  
  /**
   * Stores the entity attribute's full name, the model and the URL; performTask ignores its
   * abstractModel argument and works on the stored model.
   */
  private class FixupReferenceTask extends FixedNameTransactionTask
  {
    private static final String TXN_NAME = "fix reference after change queriable to false";

    private String eAttrName;
    private XmlModel xmlModel;
    private URL url;

    public FixupReferenceTask(JboEntityAttr eAttr, XmlModel m, URL u)
    {
      super(TXN_NAME);
      // Only the full name is kept, and it is later compared with the full name of each view
      // attribute's entity attribute.
      eAttrName = eAttr.getFullName();
      xmlModel = m;
      url = u;
    }

    protected void performTask(AbstractModel abstractModel)
    {
      try
      {
        JboBaseObject jboBaseObj = Utils.getJboBaseObject(xmlModel);
        if (jboBaseObj instanceof JboView)
        {
          JboView jboView = (JboView)jboBaseObj;
          // The loop continues after a match, so every queriable view attribute mapped to that
          // entity attribute is changed, and the object is saved after each change; two matching
          // attributes mean two saves.
          for (JboViewAttr jAttr : jboView.getAttributes())
          {
            JboEntityAttr eAttr = jAttr.getEntityAttr();
            // Attributes that are already non-queriable are skipped, so no write check or save
            // happens for them.
            if (eAttr != null && eAttrName.equals(eAttr.getFullName()) && jAttr.isQueriable())
            {
              if (canUpdateReference(url))
              {
                jAttr.setQueriable(false);
                jboBaseObj.saveObject(false, false);
              }
              else
                throw new Exception("can not update reference in "+url);
            }
          }
        }
      }
      catch (Exception e)
      {
        // Every exception, including the failed write check, is printed and wrapped in an
        // unchecked IllegalStateException, because performTask declares no checked exceptions.
        e.printStackTrace();
        // the transaction fails with it
        throw new IllegalStateException(e.getMessage(), e);
      }
    }

    /**
     * A read-only file under source control has its cached node dropped and is made writable, and
     * the result says whether that worked; any other file is updatable only if it is not
     * read-only, so a read-only file outside source control gives false and the task throws.
     */
    private boolean canUpdateReference(URL url)
    {
      boolean result = false;
      if (URLFileSystem.isReadOnly(url) && JtURL.isSourceControlled(url))
      {
        NodeFactory.uncache(url);
        result = URLFileSystem.setReadOnly(url, false);
      }
      else
      {
        result = !URLFileSystem.isReadOnly(url);
      }
      return result;
    }

  }

}
