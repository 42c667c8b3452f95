/*
 * Base for declarations found while indexing ADF Business Components XML files. It ties each
 * declared name into the IDE's dependency and refactoring commands. During traversal
 * handleStartNode records each declaration in a map kept in the traversal data under decl, and
 * references later search that map by name. A rename validates the new name and registers the
 * document for reload. On success it reloads every registered document, and a static in-progress
 * flag is set on JdvXmlNode while the rename runs. Find usages adds Java, resource bundle and
 * factory-supplied usages after the XML ones, and navigation resolves and activates the owning
 * project.
 */
package oracle.jbo.dt.dependency.xdf;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import oracle.adfdtinternal.model.ide.managers.NodeManager;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.dependency.JDevDependencyContext;
import oracle.bali.xml.gui.jdev.dependency.XmlIndexDeclaration;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.CommandResult;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.FindUsagesCallback;
import oracle.bali.xml.model.dependency.ValueInfo;
import oracle.bali.xml.model.traversal.MutableTraversalData;
import oracle.bali.xml.model.traversal.TraversalData;
import oracle.bali.xml.model.traversal.TraversalHandler;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dependency.Scope;
import oracle.ide.model.Project;
import oracle.javatools.status.Severity;
import oracle.javatools.util.Pair;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.dt.dependency.Constants;
import oracle.jbo.dt.dependency.RefactoringManager;
import oracle.jbo.dt.dependency.Res;
import oracle.jbo.dt.dependency.Util;
import oracle.jbo.dt.dependency.java.ADFbcJavaUsageEntry;
import oracle.jbo.dt.dependency.java.JboBaseObjectType;
import oracle.jbo.dt.dependency.java.UsageFactory;
import oracle.jbo.dt.dependency.java.object.JdfObject;
import oracle.jbo.dt.dependency.operation.DownStreamScope;
import oracle.jbo.dt.dependency.resource.ResourceUsageEntry;
import oracle.jbo.dt.jdevx.JdvApplication;
import oracle.jbo.dt.jdevx.JdvXmlNode;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbodt.common.ResourceOwner;
import oracle.jdeveloper.refactoring.model.BaseUsageEntry;
import oracle.jdeveloper.refactoring.model.UsageModel;

import org.w3c.dom.Node;

public abstract class ADFbcDeclaration extends XmlIndexDeclaration 
  implements Constants, DeleteObject, TraversalHandler {

  /**
   * Read once when the class loads; when false, supportsCommand turns down every command for every
   * declaration.
   */
  private static final boolean isRefactoringSupported =
      ((RefactoringManager)RefactoringManager.getInstance()).isRefactoringSupported();
  
  private static final int DECL_LENGTH = "Declaration".length();  
  
  protected String type;
  protected String key;  // name of key in trasversal data structure
  /**
   * handleStartNode stores its name-to-declaration map under this entry, and
   * ADFbcReference.findDeclaration reads the map back with its own decl, so both must hold the
   * same string for a lookup to succeed.
   */
  protected String decl;    // name of declaration in traversal data structure
  
  public ADFbcDeclaration(XmlContext xmlContext, 
                           Node node, 
                           int start, 
                           int end) {
    super(xmlContext, node, start, end);
    // set the type based on the classname
    String className = getClass().getName();
    // getClass() gives the runtime subclass, so AccessorDeclaration yields Accessor: the simple
    // name after the last dot, minus the 11-character suffix, which is dropped whatever those
    // characters are.
    type = className.substring(className.lastIndexOf(".") + 1, 
                               className.length() - DECL_LENGTH);
  }


  /**
   * when a reference requests a find declaration, 
   * it needs to be able to poll the traversal data for a specific key, 
   * so need to pass the key value to the reference
   */
  public String getReferenceKey() {
    return key;
  }
 
  public String getReferenceValue(DependencyContext context) {
    return getValue(context);
  }

  /**
   * do any validation prior to doing a rename
   * throws a PropertyVetoException if not OK
   */
  public void validate(DependencyContext context, String newValue) throws PropertyVetoException {
    // The veto event uses the node name as the property name and carries the old and new values;
    // renameImpl turns its message into an error result.
    if (! JboNameUtil.isNameValid(newValue)) {
      String nodeName = getNode(context).getNodeName();
      String oldName = getValue(context);
      throw new PropertyVetoException(Res.format(Res.NAME_INVALID, newValue),
                                    new PropertyChangeEvent(this, nodeName, oldName, newValue));
    }
  }

  /**
   * Returns true if the delete operation should proceed even if there are outstanding references. 
   * This indicates that the "delete set" delineated by ReferrerAnalyzer should not be treated as a constraint. 
   */
  public boolean allowCascadeDelete(DependencyContext context) {
    return false;
  }

  protected String getDisplayNameImpl(DependencyContext context) {
      // For example an AccessorDeclaration whose value is deptId displays as Accessor: deptId.
      return type + ": " + getValue(context);
  }

  /**
   * get the indexable data and store it in the traversal data map
   * @param model
   * @param node
   * @param data
   */
  public void handleStartNode(XmlModel model, Node node, MutableTraversalData data) {
    // All declarations with the same decl share one map; the first to run creates it, and a later
    // declaration with an equal key replaces the earlier entry.
    HashMap<String, ADFbcDeclaration> map = (HashMap<String, ADFbcDeclaration>) data.get(decl);
    if (map == null) {
      map = new HashMap<String, ADFbcDeclaration>();
    }
    String key = getKeyValue(model, node);
    // only nodes with a key are added; the map is stored either way
    if (key != null) {
      map.put(getKeyValue(model, node), this);
    }
    data.put(decl, map);
  }

    /**
     * Returns the name this node is indexed by, or null to keep it out of the map.
     */
    protected abstract String getKeyValue(XmlModel model, Node node);
  
  public void handleEndNode(XmlModel model, Node node, MutableTraversalData data) {
  }

  protected final JboBaseObject getJboBaseObject(DependencyContext context) {
    XmlModel model = getXmlContext(context).getModel();
    return Utils.getJboBaseObject(model);
  }

  protected CommandResult renameImpl(DependencyContext context, ValueInfo value) {
    try {
      // Validation runs before anything is flagged or registered, so a rejected name leaves no
      // flag set and nothing queued for reload.
      validate(context, value.getNewValue());
    } catch (PropertyVetoException e) {
      return new CommandResult(Severity.ERROR, e.getMessage());
    }
    
    // set transient variable
    try {
      // The flag is static on JdvXmlNode; the finally block clears it whether the rename returns
      // normally or throws.
      JdvXmlNode.setRefactoringInProgress(true);
      // remember this document so it can be reloaded after the rename
      ADFbcReferenceList.addReference(context, getXmlContext(context));

      CommandResult result = super.renameImpl(context, value);
      // Reloading follows only a result whose severity is exactly OK; on any other result the
      // registered documents are not reloaded here and the list stays in the context.
      if (isResultOK(result)) {
          reloadReferences(context);
      }
      return result;
    } finally {
      // resetting transient variable.
      JdvXmlNode.setRefactoringInProgress(false);
    }
  }

  protected final boolean isResultOK(CommandResult result) {
      // Compares severity only, so a result carrying a warning counts as not OK.
      return result.getResult().equals(Severity.OK);
  }
  
  protected void reloadReferences(DependencyContext context) {
      ADFbcReferenceList.reloadReferences(context);
  }

  public void findUsages(DependencyContext context, FindUsagesCallback callback) {
    super.findUsages(context, callback);
    if (! callback.isCancelled()) {
        findAdditionalUsages(context, callback);
    }
  }

  /**
   * Java and resource usages need an object handler for the component's type; the usage factories
   * run either way.
   */
  protected void findAdditionalUsages(DependencyContext context, FindUsagesCallback callback){
      JboBaseObject object = getJboBaseObject(context);
      JdfObject objectHandler = JboBaseObjectType.getObjectHandler(object);
      Project project = Utils.getProject(getXmlContext(context));
      
      if (objectHandler != null) {
      UsageModel um = new UsageModel();
      if (object instanceof ResourceOwner) {
        objectHandler.createResourceBundleUsages(project, um, object, this, callback);
      }
      if (callback.isCancelled()) {
          return;
      }
      // Class usages are sought only when the object has Java files or a list resource bundle; if
      // that search throws, the failure is logged and the resource usages already collected are
      // still reported.
      if (object.hasJavaFiles() || 
          Utils.hasListRourceBundle(object)) {
        // if this throws, just ignore it and skip java references
        try {
        objectHandler.createClassUsages(project, um, object, this);
      } catch (Exception e) {
        Util.logFiner("skipping java references");
        e.printStackTrace();
      }
      } 
      addJavaUsages(callback, um);
    }
      // Cancellation is checked before each factory, so a cancel stops the remaining factories but
      // not one already running.
      List<UsageFactory> factories = JboBaseObjectType.getUsageFactories(object);
      for (UsageFactory factory: factories) {
          if (callback.isCancelled()) {
              return;
          }
          factory.createUsages(context, project, object, this, callback);
      }
  }
  
  protected final void addJavaUsages(FindUsagesCallback callback, UsageModel um) {
    ArrayList<BaseUsageEntry> usageEntries = um.getUsageEntries();
    // Sorting by offset reports the usages in the order they appear in their source.
    Collections.sort(usageEntries, new Comparator<BaseUsageEntry>() {
        public int compare(BaseUsageEntry o1, BaseUsageEntry o2) {
          return o1.getOffset() - o2.getOffset();
        }
      });    

    for (Iterator i = usageEntries.iterator(); i.hasNext();) {
      BaseUsageEntry o = (BaseUsageEntry)i.next();
      // ResourceUsageEntry must be tested first because it is also an ADFbcJavaUsageEntry, as
      // ADFbcResourceReference passes one to that constructor; entries of any other type are
      // dropped.
      if (o instanceof ResourceUsageEntry) {
          ADFbcResourceReference ref = 
              new ADFbcResourceReference((ResourceUsageEntry)o);
          callback.addReference(ref);
      } else if (o instanceof ADFbcJavaUsageEntry) {
        ADFbcJavaClassReference ref = new ADFbcJavaClassReference((ADFbcJavaUsageEntry)o);
        callback.addReference(ref);
      }
    }      
  }

  protected CommandResult gotoSelfImpl(DependencyContext context) {
      // Resolved before the base navigation so the project can be activated afterwards; a null
      // project leaves the active project unchanged.
      Project project = getProject(context);
      
    CommandResult result = super.gotoSelfImpl(context);
    
    if (project != null) {
        Ide.setActiveProject(project);
    }
    
    return result;
  }
  
    /**
     * Tries, in order, the loaded object for this document, then the object named in the traversal
     * data, then one found from the file's path in its project. An object found only by name
     * triggers loading all local objects of its application before it is fetched again. A loaded
     * object yields its application's IDE project; otherwise the project found so far is returned,
     * or null if no object was located.
     */
    protected Project getProject(DependencyContext context) {
        Project project = null;
        JboBaseObject object = getJboBaseObject(context);
      if (object == null || !object.isLoaded()) {
          Pair<JboBaseObject, Project> pair = findJboBaseObject(context);
          object = pair != null ? pair.getFirst() : null;
          if (object == null || !object.isLoaded()) {
              if (pair == null) {
                  XmlContext xContext = getXmlContext(context);
                  if (xContext instanceof JDevXmlContext) {
                      JDevXmlContext xmlContext = (JDevXmlContext)xContext;
                      project = xmlContext.getProject();
                      String relPath = 
                          NodeManager.getInstance().getRelativePath(project, xmlContext.getURL());
                          // E.g. a parent name model/dept becomes model.dept, which is then looked
                          // up in the document's project.
                          String objectName = Utils.getParentName(relPath).replace('/', '.');
                          pair = Utils.findBusinessComponentObjectAndProject(project, objectName);
                  }
              }
              
              if (pair == null) {
                  return null;
              }
              project = pair.getSecond();
              JboApplication app = JdvApplication.findApplicationInstance(project);
            if (app != null) {
                app.loadAllLocalObjects();
                object = getJboBaseObject(context);
            }
        }
      }
      if (object != null && object.isLoaded()) {
          project = (Project)object.getApplication().getIdeProject();
      } else {
        Util.logFiner("object isn't loaded yet. load it before attempting to navigate. " +
                      getXmlContext(context).getURL());
      }
      return project;
    }
    
    /**
     * Resolves, in the document's project or the active project when it has none, the first key
     * met in HashMap order that has a dot after its first character. Returns null when there is no
     * context, no ADF_BC_OBJECT map or no such key; the read lock is always released.
     */
    private Pair<JboBaseObject, Project> findJboBaseObject(DependencyContext context) {
        XmlContext xmlContext = getXmlContext(context);
        if (xmlContext != null) {
            XmlModel model = xmlContext.getModel();
            model.acquireReadLock();
            try {
                TraversalData data = context.getTraversalData(model.getContext());
                if (data.containsKey("ADF_BC_OBJECT")) {
                    HashMap<String, ObjectDeclaration> map = 
                        (HashMap<String, ObjectDeclaration>)data.get("ADF_BC_OBJECT");
                    Iterator<String> iter = map.keySet().iterator();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        if (key.indexOf('.') > 0) {
                            Project project = Utils.getProject(xmlContext);
                            if (project == null) {
                                project = Ide.getActiveProject();
                            }
                            return Utils.findBusinessComponentObjectAndProject(project, key);
                        }
                    }
                }
            } finally {
                model.releaseReadLock();
            }
        }
        return null;
    }
  
  public boolean supportsCommand(String command) {
    if (! isRefactoringSupported) {
      return false;
    }
    return super.supportsCommand(command);
  }

  public Scope getScope() {
    // Builds its own dependency context since none is passed in; a JDeveloper document gets a
    // downstream scope from its IDE node and project, any other gets the default scope.
    DependencyContext dc = new JDevDependencyContext();
    XmlContext xc = getXmlContext(dc);
    if (xc instanceof JDevXmlContext) {
      JDevXmlContext jc = (JDevXmlContext)xc;
      XMLSourceNode ideDoc = jc.getIdeDocument();
      Context context = Context.newIdeContext(ideDoc);
      context.setProject(jc.getProject());
        return new DownStreamScope(context);        
    } 
    return super.getScope();
  }
}
