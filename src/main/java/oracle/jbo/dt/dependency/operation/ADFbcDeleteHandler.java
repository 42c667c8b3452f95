package oracle.jbo.dt.dependency.operation;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.dependency.JDevDependencyContext;
import oracle.bali.xml.gui.jdev.refactoring.xdf.criteria.XdfSearchCriteria;
import oracle.bali.xml.gui.jdev.refactoring.xdf.handler.DeleteSafelyHandler;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyUtils;
import oracle.bali.xml.model.dependency.XmlDeclaration;
import oracle.bali.xml.model.dependency.XmlReference;
import oracle.bali.xml.model.task.ReadOnlyTask;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.TextNode;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.util.Pair;
import oracle.jbo.dt.dependency.Util;
import oracle.jbo.dt.dependency.java.FieldUsageEntry;
import oracle.jbo.dt.dependency.java.JavaClassType;
import oracle.jbo.dt.dependency.java.JboBaseObjectType;
import oracle.jbo.dt.dependency.java.JdfJot;
import oracle.jbo.dt.dependency.java.MethodUsageEntry;
import oracle.jbo.dt.dependency.java.object.JdfBaseObject;
import oracle.jbo.dt.dependency.java.object.JdfObject;
import oracle.jbo.dt.dependency.xdf.DeleteObject;
import oracle.jbo.dt.dependency.xdf.ObjectReference;
import oracle.jbo.dt.dependency.xdf.Utils;
import oracle.jbo.dt.jdevx.JdvApplication;
import oracle.jbo.dt.jdevx.JdvXmlSourceNode;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.refactoring.criteria.SearchClassCriteria;
import oracle.jdeveloper.refactoring.criteria.SearchFieldCriteria;
import oracle.jdeveloper.refactoring.criteria.SearchMethodCriteria;
import oracle.jdeveloper.refactoring.model.BaseUsageEntry;
import oracle.jdeveloper.refactoring.model.ClassDescription;
import oracle.jdeveloper.refactoring.model.FieldDescription;
import oracle.jdeveloper.refactoring.model.MethodDescription;
import oracle.jdeveloper.refactoring.model.ProgressIndicator;
import oracle.jdeveloper.refactoring.model.SearchCriteria;
import oracle.jdeveloper.refactoring.model.SearchOperation;
import oracle.jdeveloper.refactoring.model.UsageEntry;
import oracle.jdeveloper.refactoring.model.UsageModel;
import oracle.jdevimpl.refactoring.model.SearchOperationImpl;
import oracle.jdevimpl.refactoring.search.Scope;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Handler for delete handler that needs to check for ADFbc special cases, such
 * as delete safely.
 *
 * This class is very tied to {@code JdvXmlNodeDeleteActionHandler} and should
 * only be used in classes underneath it.
 *
 */
public abstract class ADFbcDeleteHandler extends DeleteSafelyHandler {
    /**
     * The command name of the delete handler.
     */
    private String cmdName;

    /**
     * The command name is both the displayed command and the key for getCommandId.
     */
    protected ADFbcDeleteHandler(String cmdName) {
        this.cmdName = cmdName;
    }

    static protected final Logger logger =
        Logger.getLogger(ADFbcDeleteHandler.class.getName());

    /**
     * Returns a {@code Class} representing the type of XML declaration to
     * delete. Subclasses must implement.
     *
     * @return The type of XML declaration to delete.
     */
    protected abstract Class getDeclarationType();

    public final String getCommandName() {
        return this.cmdName;
    }

    /**
     * The id is looked up or created from the command name, so handlers sharing a name share an
     * id. handlesOperation relies on this id to claim operations.
     */
    public final int getCommandId() {
        return Ide.findOrCreateCmdID(this.cmdName);
    }

    /**
     * This only claims XdfSearchCriteria whose search type equals this handler's command id.
     */
    public final boolean handlesOperation(SearchOperation searchOperation) {
        SearchCriteria criteria = searchOperation.getCriteria();

        if (criteria instanceof XdfSearchCriteria) {
            if (((XdfSearchCriteria)criteria).getSearchType() == this.getCommandId()) {
                return true;
            }
        }

        return false;
    }

    public final boolean doChanges(SearchOperation searchOperation,
                                   UsageModel usageModel, Project project) {
        XdfSearchCriteria criteria =
            (XdfSearchCriteria)searchOperation.getCriteria();
        
        if (criteria instanceof JdvXmlNodeDeleteActionHandler.MultiDocSearchCriteria) {
            boolean ok = true;
            JdvXmlNodeDeleteActionHandler.MultiDocSearchCriteria multicriteria =
                (JdvXmlNodeDeleteActionHandler.MultiDocSearchCriteria)criteria;
            Iterator iter = multicriteria.iterator();
            // The loop stops at the first item that fails or when the user cancels. Items already
            // processed stay deleted.
            while (!searchOperation.isUserCancelled() && ok && iter.hasNext()) {
                // When iterating the criteria the next object is set internally on the criteria
                iter.next();
                ok = doChanges(criteria);
            }
            // Cancelling yields false even if every processed item succeeded.
            return ((!searchOperation.isUserCancelled()) && ok);
        } else
            return doChanges(criteria);
    }
    
    /**
     * With no explicit delete node, this falls back to the editor selection. If any declaration
     * has the wrong type, the whole selection is rejected before anything is deleted. An exception
     * from delete is logged and reported as false. An empty node array returns true without
     * deleting anything.
     */
    private boolean doChanges(XdfSearchCriteria criteria) {
        JDevXmlContext context = criteria.getContext();
        Node node = criteria.getDeleteNode();

        Node[] nodes = null;
        if (node == null) {
            Pair<Node[], Collection<Declaration>> pair =
                getSelectedNodes(context);
            nodes = pair.getFirst();

            Collection<Declaration> declarations = pair.getSecond();
            for (Declaration d : declarations) {
                // isAssignableFrom also accepts subclasses of the declared type.
                if (!this.getDeclarationType().isAssignableFrom(d.getClass())) {
                    // TODO: give meaningful message
                    Util.logWarning("can not delete selection with different declaration types.");
                    return false;
                }
            }
        } else {
            nodes = new Node[] { node };
        }

        if (nodes != null && nodes.length > 0) {
            // The object may be null when the model has no business component. It is passed to
            // delete as is.
            JboBaseObject object =
                Utils.getJboBaseObject(context.getModel());
            try {
                delete(context, nodes, object);
            } catch (Exception e) {
                logger.log(Level.WARNING, "delete failed: " + e.getMessage(), e);
                return false;
            }
        }

        return true;
    }

    private Pair<Node[], Collection<Declaration>>
    getSelectedNodes(JDevXmlContext context) {
        XmlModel model = context.getModel();
        return new ReadOnlyTask<Pair<Node[], Collection<Declaration>>>() {
                @Override
                protected Pair<Node[], Collection<Declaration>>
                runImpl(AbstractModel model) {
                    ArrayList<Declaration> declarations =
                        new ArrayList<Declaration>();
                    Node[] nodes =
                        model.getSelection().getSelectedNodesArray();
                    // Selected nodes without an unqualified Name attribute add no declarations.
                    // They are therefore not type-checked by the caller, but they are still
                    // returned for deletion.
                    for (Node selectedNode : nodes) {
                        Node nameNode =
                            selectedNode.getAttributes().getNamedItemNS(null,
                                                                        "Name");
                        if (nameNode != null)
                            declarations.addAll(DependencyUtils.getDeclarations(model.getContext(),
                                                                                nameNode));
                    }
                    return new Pair<Node[], Collection<Declaration>>(nodes,
                                                                     declarations);
                }
            }.run(model);
    }

    @Override
    public final UsageModel findUsages(UsageModel um,
                                       SearchOperation searchOperation,
                                       Project project, URL[] urls, 
                                       ProgressIndicator progressIndicator) {
        SearchCriteria criteria = searchOperation.getCriteria();
        
        // References located in any document of the same multi-document delete are dropped,
        // because those documents go away too. Each item is searched into a fresh model. Results
        // are merged into um only after the loop, so a cancel still hands over what was found so
        // far.
        if (criteria instanceof JdvXmlNodeDeleteActionHandler.MultiDocSearchCriteria) {
            JdvXmlNodeDeleteActionHandler.MultiDocSearchCriteria multicriteria =
                (JdvXmlNodeDeleteActionHandler.MultiDocSearchCriteria)criteria;
            List<URL> urlsToBeDeleted = multicriteria.getURLs();
            UsageModel usageModel = new UsageModel();
            
            Iterator iter = multicriteria.iterator();
            while (!searchOperation.isUserCancelled() && iter.hasNext()) {
                // When iterating the criteria the next object is set internally on the criteria
                iter.next();
                UsageModel singleUsage = doFindUsages(new UsageModel(), searchOperation, project, urls, progressIndicator);
                // Remove any references we find which are actually located in one of the docs to be deleted
                for (BaseUsageEntry entry : singleUsage.getUsageEntries()) {
                    if (!urlsToBeDeleted.contains(entry.getURL()))
                        usageModel.addUsageEntry(entry);
                    else
                        logger.finest("ignoring entry in object marked for delete: " + entry);
                }
            }
            um.transferAll(usageModel);
            return um;
        } else
            return doFindUsages(um, searchOperation, project, urls, progressIndicator);
    }
    
    private UsageModel doFindUsages(UsageModel um,
                                       SearchOperation searchOperation,
                                       Project project, URL[] urls, 
                                       ProgressIndicator progressIndicator) {
        // The base search always runs into a fresh model, so the caller's um only receives the
        // filtered delete-safely results.
        UsageModel usageModel = new UsageModel();
        usageModel = super.findUsages(usageModel, searchOperation, project, urls, progressIndicator);

        JboApplication app = JdvApplication.findApplicationInstance(project);

        XdfSearchCriteria criteria =
            (XdfSearchCriteria)searchOperation.getCriteria();
        JDevXmlContext context = criteria.getContext();
        URL objectURL = context.getURL();
        JboBaseObject object = Utils.getJboBaseObject(context.getModel());
        Project sourceProject = project;

        // When the project yields no application, the object's own application is used, and the
        // search continues in the project that defines the object, if one is found.
        if (app == null && object != null) {
            app = object.getApplication();
            Pair<JboBaseObject, Project> pair =
                Utils.findBusinessComponentObjectAndProject(project,
                                                            object.getFullName());
            if (pair != null)
                sourceProject = pair.getSecond();
        }

        // If the application or object is missing, or the user cancelled, the base results are
        // returned unfiltered, and um is not used.
        if (app != null && object != null &&
            !searchOperation.isUserCancelled()) {
            UsageModel deleteSafelyModel = 
                findDeleteSafelyUsages(progressIndicator,
                                       usageModel, app, objectURL, object,
                                       sourceProject);
            um.transferAll(deleteSafelyModel);
            return um;
        } else
            return usageModel;
    }

    /**
     * Sorts each usage in this order. References from the object's own file are dropped.
     * References from files the object owns are replaced by the Java usages of the class in that
     * file. References that can be cascade-deleted are dropped. Everything else is kept. The order
     * matters: an owned file is never asked about cascade deletion. Entries that are not
     * UsageEntry instances are always kept.
     */
    private UsageModel findDeleteSafelyUsages(ProgressIndicator progressIndicator, UsageModel usageModel,
                                              JboApplication app, URL objectURL, JboBaseObject object,
                                              Project sourceProject) {
        UsageModel deleteSafelyModel = new UsageModel();
        ArrayList<URL> ownedURLs = new ArrayList<URL>();
        for (BaseUsageEntry bue :
             usageModel.getUsageEntries()) {
            if (bue instanceof UsageEntry) {
                UsageEntry entry = (UsageEntry)bue;
                if (isOwnedInternalReference(objectURL, entry)) {
                    // ignore
                } else if (isOwnedFileReference(app, object, entry)) {
                    addOwnedFileUsages(progressIndicator, app, object, sourceProject, 
                                       deleteSafelyModel, ownedURLs, entry);
                } else if (canDeleteReference(entry)) {
                    // ignore
                } else {
                    deleteSafelyModel.addUsageEntry(bue);
                }
            } else {
                deleteSafelyModel.addUsageEntry(bue);
            }
        }
        return deleteSafelyModel;
    }

    /**
     * When only class-level usages matter, each owned file is searched once, and later entries
     * from the same URL are skipped. Otherwise every entry from that file triggers its own search.
     */
    private void addOwnedFileUsages(ProgressIndicator progressIndicator, JboApplication app, JboBaseObject object,
                                    Project sourceProject, UsageModel deleteSafelyModel,
                                    ArrayList<URL> ownedURLs, UsageEntry entry) {
        if (!ownedURLs.contains(entry.getURL())) {
            if (checkClassLevelOnly())
                ownedURLs.add(entry.getURL());
            addOwnedFileUsages(deleteSafelyModel, sourceProject,
                               progressIndicator, app, object,
                               entry);
        }
    }

    /**
     * An exact URL match means the usage lies in the document being deleted.
     */
    private boolean isOwnedInternalReference(URL objectURL, UsageEntry entry) {
        return objectURL.equals(entry.getURL());
    }

    /**
    * Determines if the reference is an internal reference to the given object. An internal reference
    * is a reference that originates from a file that is owned by the given object, as specified by the
    * JBO model.  It may also be true that USMS finds a reference, however, the JBO model may not know
    * about owned files, in which case this method will return {@code false}.
    *
    * @param app The application containing the given object.
    * @param object The object to test against.
    * @param entry The usage entry to test.
    * @return {@code true} if the usage entry is in a file owned the given object.
    */
    protected final boolean isOwnedFileReference(JboApplication app, JboBaseObject object, BaseUsageEntry entry) {
        // If the URL has no owner, owner is null and the result is false.
        JboBaseObject owner = app.getOwnedFileOwnerWithLoad(entry.getURL());
        return object.equals(owner);
    }

    private void addOwnedFileUsages(UsageModel um, Project project, ProgressIndicator progressIndicator, JboApplication app,
                                    JboBaseObject object, UsageEntry entry) {

        // Finds which class type's URL equals the referencing file, using only the first match. If
        // its source file or class cannot be loaded, nothing is added, so that owned-file
        // reference is dropped without a blocking usage.
        JdfObject jdfObject = JboBaseObjectType.getObjectHandler(object);
        if (jdfObject instanceof JdfBaseObject) {
            URL ownedURL = entry.getURL();
            for (JavaClassType classType : JavaClassType.values()) {
                URL url = ((JdfBaseObject)jdfObject).getClassURL(object, classType);
                if (ownedURL.equals(url)) {
                    JavaManager jm = JavaManager.getInstance(project);
                    String className =
                        ((JdfBaseObject)jdfObject).getClassName(object, classType);
                    progressIndicator.setProgressText(className);
                    SourceFile javaSourceFile = jm.getSourceFile(url);
                    if (javaSourceFile != null) {
                        JavaClass javaClass = javaSourceFile.getClass(className);
                        if (javaClass != null) {
                            addClassUsages(um, project, javaClass, url, progressIndicator, app, object,
                                           (JdfBaseObject)jdfObject, classType, entry);
                            return;
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Decides whether a reference found in an ADF BC XML file may be removed along with the
     * deleted object. If the element's own Name (or name) declaration is a DeleteObject, its
     * cascade answer is final. Otherwise the reference under the entry's offset decides. Any other
     * kind of file returns false, so its usage is kept as blocking.
     */
    private boolean canDeleteReference(UsageEntry entry) {
        TextNode t = entry.getTextNode();
        if (t instanceof JdvXmlSourceNode) {
            JDevDependencyContext dc = new JDevDependencyContext();
            Context ideContext = getContext(entry.getProject(), entry.getURL());
            XmlContext xmlContext = JdvXmlSourceNode.getXmlContext(ideContext);
            int offset = entry.getOffset();
            XmlModel model = xmlContext.getModel();
            try {
                // The lock is taken before any DOM access and released in finally, so an early
                // return from a declaration or reference check still releases it.
                model.acquireReadLock();
                Node node = model.getDomModel().getNodeAtOffset(offset);
                if (node instanceof Element) {
                    Element element = (Element)node;
                    Attr attr = element.getAttributeNode("Name");
                    if (attr == null)
                        attr = element.getAttributeNode("name");
                    if (attr != null) {
                        DomPosition pos = DomPositionFactory.createAttributePosition(attr, 0);
                        XmlDeclaration d =
                            DependencyUtils.findDeclarationContainingPosition(dc, xmlContext, pos);
                        if (d instanceof DeleteObject)
                            return ((DeleteObject)d).allowCascadeDelete(dc);
                    }
                    DomPosition pos = model.getDomModel().getDomPosition(offset, true);
                    if (pos.hasAttributeQName()) {
                        attr = element.getAttributeNode(pos.getAttributeQName().getName());
                        // This assumes the matched text sits at the end of the attribute value.
                        // For example, a value of 8 characters with an entry length of 4 gives
                        // start 4, which points at the last 4 characters.
                        int start = attr.getNodeValue().length() - entry.getLength();
                        pos = DomPositionFactory.createAttributePosition(attr, start);
                        XmlReference r = DependencyUtils.findReferenceContainingPosition(dc, xmlContext, pos);
                        if (r instanceof ObjectReference)
                            return ((ObjectReference)r).canDeleteSafely(dc);
                    }    
                }
            } finally {
                model.releaseReadLock();
            }
        }
        return false;
    }

    /**
     * Returns {@code true} so cascade (and delete safely) only considers class
     * level usages, not method or field.
     */
    protected abstract boolean checkClassLevelOnly();

    /**
     * Hook into the logic that looks for all the java usages for a given set of
     * URLs.
     */
    protected abstract void addClassUsages(UsageModel um, Project project,
                                     JavaClass javaClass, URL url,
                                     ProgressIndicator progressIndicator,
                                     JboApplication app, JboBaseObject object, 
                                     JdfBaseObject jdfObject,
                                     JavaClassType classType,
                                     UsageEntry entry);

    /**
     * This is a helper for subclass implementations of the abstract addClassUsages. It adds every
     * usage of the class found in downstream projects.
     */
    protected final void addClassUsages(UsageModel um, Project project,
                                  JavaClass javaClass, URL url,
                                  ProgressIndicator progressIndicator,
                                  JboApplication app, JboBaseObject object) {
        Context context = getContext(project, url);
        um.addAll(findClassUsages(context, javaClass, app, object, progressIndicator));
    }

    /**
     * Adds all method usages to the given usage model that satisfy the given
     * criteria if one can be found.
     *
     * @param um The usage model to add results to.
     * @param project The project to look for the usages in.
     * @param javaClass The class to look for the usages in.
     * @param url The URL to look for the usages in.
     * @param progressIndicator Help determine cancelling.
     * @param app Check against the result of the refactoring.
     * @param object Check against the result of the refactoring.
     * @param methodUsageEntry The method to find usages for.
     */
    protected final void addMethodUsages(UsageModel um,
                                   Project project, JavaClass javaClass,
                                   URL url,
                                   ProgressIndicator progressIndicator,
                                   JboApplication app, JboBaseObject object,
                                   MethodUsageEntry methodUsageEntry) {
        // If no method matches the signature, nothing is added.
        JavaMethod javaMethod =
            JdfJot.getMethod(javaClass, methodUsageEntry.getMethodSignature());
        if (javaMethod != null) {
            Context context = getContext(project, url);
            um.addAll(findMethodUsages(context, javaClass, javaMethod, app, object, progressIndicator));
        }
    }
    
    /**
     * Adds all field usages to the given usage model that satisfy the given
     * criteria if one can be found.
     *
     * @param um The usage model to add results to.
     * @param project The project to look for the usages in.
     * @param javaClass The class to look for the usages in.
     * @param url The URL to look for the usages in.
     * @param progressIndicator Help determine cancelling.
     * @param app Check against the result of the refactoring.
     * @param object Check against the result of the refactoring.
     * @param fieldUsageEntry The field to find usages for.
     */
    protected final void addFieldUsages(UsageModel um,
                                  Project project, JavaClass javaClass, URL url,
                                  ProgressIndicator progressIndicator,
                                  JboApplication app, JboBaseObject object,
                                  FieldUsageEntry fieldUsageEntry) {
        // If the class declares no field with that name, nothing is added.
        JavaField javaField = javaClass.getDeclaredField(fieldUsageEntry.getFieldName());
        if (javaField != null) {
            Context context = getContext(project, url);
           um.addAll(findFieldUsages(context, javaClass, javaField, app, object, progressIndicator));
        }
    }

    /**
     * The context is built for the node at the URL and bound to the given project, so searches run
     * against that project.
     */
    private Context getContext(Project project, URL url) {
        Context context = Context.newIdeContext(NodeFactory.find(url));
        context.setProject(project);
        return context;
    }

    private UsageModel findClassUsages(Context context, JavaClass javaClass, JboApplication app, JboBaseObject object,
                               ProgressIndicator progressIndicator) {
       // Class search looks in non-Java files but not in comments, members or libraries.
       boolean searchInComments = false;
           boolean searchInNonJavaFiles = true;
           boolean includeClass = true;
           boolean includeMembers = false;
           boolean includeLibraries = false;
           SearchClassCriteria criteria =
               createSearchCriteria(javaClass, searchInComments, searchInNonJavaFiles);
           criteria.setInclude(includeClass, true, true,
                               true, includeMembers, true);
           criteria.setIncludeLibraries(includeLibraries);
           ScopeHandler scopeHandler = new ScopeHandler() {
                   @Override
                   public void setScope(SearchCriteria criteria, Scope scope) {
                       ((SearchClassCriteria)criteria).setScope(scope);
                   }
               };
        return findUsages(context, javaClass, app, object, progressIndicator, criteria, scopeHandler);
    }

    private UsageModel findMethodUsages(Context context, JavaClass javaClass, JavaMethod javaMethod, JboApplication app,
                               JboBaseObject object, ProgressIndicator progressIndicator) {
        MethodDescription methodDescription =
                new MethodDescription(javaMethod);
        SearchMethodCriteria criteria =
            new SearchMethodCriteria(methodDescription);

        ScopeHandler scopeHandler = new ScopeHandler() {
                @Override
                public void setScope(SearchCriteria criteria, Scope scope) {
                    ((SearchMethodCriteria)criteria).setScope(scope);
                }
            };

       return findUsages(context, javaClass, app, object, progressIndicator, criteria, scopeHandler);
    }

    private UsageModel findFieldUsages(Context context, JavaClass javaClass, JavaField javaField, JboApplication app,
                               JboBaseObject object, ProgressIndicator progressIndicator) {
        FieldDescription fieldDescription =
                new FieldDescription(javaField);
        SearchFieldCriteria criteria =
            new SearchFieldCriteria(fieldDescription);

        ScopeHandler scopeHandler = new ScopeHandler() {
                @Override
                public void setScope(SearchCriteria criteria, Scope scope) {
                    ((SearchFieldCriteria)criteria).setScope(scope);
                }
            };

       return findUsages(context, javaClass, app, object, progressIndicator, criteria, scopeHandler);
    }

    /**
     * This lets the shared search loop set the project scope on class, method and field criteria
     * through each concrete criteria type.
     */
    private abstract class ScopeHandler {
        public abstract void setScope(SearchCriteria criteria, Scope scope);
    }

    /**
     * Searches each downstream project separately, reusing the same criteria with its scope
     * replaced each time. Cancellation is checked only between projects, and the usages gathered
     * so far are returned. Usages in files the object owns are excluded, since those files are
     * deleted with it.
     */
    private UsageModel findUsages(Context context, JavaClass javaClass, JboApplication app, JboBaseObject object,
                               ProgressIndicator progressIndicator, SearchCriteria criteria, ScopeHandler scopeHandler) {
           UsageModel classUsageModel = new UsageModel();
           boolean includeMembers = false;
           DownStreamScope scope = new DownStreamScope(context);
           for (Project project : scope.getProjects()) {
               if (progressIndicator.isUserCancelled())
                   break;

               progressIndicator.setProgressStepText(project.getShortLabel());
               scopeHandler.setScope(criteria, Scope.createProjectScope(project));

               SearchOperationImpl searchOperation =
                   new SearchOperationImpl(context, criteria);
               oracle.jdeveloper.refactoring.util.Util.setOperationHints(searchOperation, javaClass,
                                                                         includeMembers);
               searchOperation.doSearch(progressIndicator);
               for (BaseUsageEntry entry : searchOperation.getUsageModel().getUsageEntries()) {
                   if (!isOwnedJavaReference(app, object, entry))
                       classUsageModel.addUsageEntry(entry);
               }
           }
           return classUsageModel;
       }
    

    /**
     * Subclasses may override this to change which Java usages are treated as internal. By default
     * it is the owned-file test.
     */
    protected boolean isOwnedJavaReference(JboApplication app, JboBaseObject object, BaseUsageEntry entry) {
        return isOwnedFileReference(app, object, entry);
    }

    private SearchClassCriteria createSearchCriteria(JavaClass javaClass,
                                                     boolean searchInComments,
                                                     boolean searchInNonJavaFiles) {
        return new SearchClassCriteria(ClassDescription.createClassDescription(javaClass),
                                       searchInComments, searchInNonJavaFiles);
    }

    /**
     * Deletes the given nodes from the ADF BC XML document.
     *
     * @throws Exception If an exception is thrown during deletion.
     */
    protected abstract void delete(XmlContext context, Node[] nodes, JboBaseObject object) throws Exception;
}
