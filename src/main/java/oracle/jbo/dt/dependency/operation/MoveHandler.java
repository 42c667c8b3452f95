/*
 * Updates everything that depends on an ADF BC object after the object moves to another package.
 * ensureUpdated must run before moveReferences. It collects the object's usages into mRefs, and
 * throws if any file indexed as referencing the object cannot be made writable. moveReferences
 * then rewrites each indexed reference in its own model transaction (FixupReferenceTask), updates
 * the resource references held in mRefs, moves the message bundle and saves all files. When a
 * reference attribute turns out to declare a package, RenameHandler renames that package instead.
 * chooseURLs and handlesOperation take part in refactoring searches only for MoveObjectOperation.
 */
package oracle.jbo.dt.dependency.operation;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.dependency.JDevDependencyContext;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.DependencyUtils;
import oracle.bali.xml.model.dependency.FindUsagesCallback;
import oracle.bali.xml.model.dependency.Reference;
import oracle.bali.xml.model.dependency.ValueInfo;
import oracle.bali.xml.model.dependency.XmlDeclaration;
import oracle.bali.xml.model.task.FixedNameTransactionTask;
import oracle.ide.Context;
import oracle.ide.dependency.Scope;
import oracle.ide.index.QueryResult;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.ide.resourcebundle.NodeResourceBundle;
import oracle.javatools.util.Pair;
import oracle.jbo.dt.common.ResourceELResolver;
import oracle.jbo.dt.dependency.ProjectQueryResult;
import oracle.jbo.dt.dependency.Res;
import oracle.jbo.dt.dependency.Util;
import oracle.jbo.dt.dependency.xdf.ADFbcResourceReference;
import oracle.jbo.dt.dependency.xdf.ObjectDeclaration;
import oracle.jbo.dt.dependency.xdf.ObjectReference;
import oracle.jbo.dt.dependency.xdf.PackageDeclaration;
import oracle.jbo.dt.dependency.xdf.Utils;
import oracle.jbo.dt.dependency.xdf.XliffResourceReference;
import oracle.jbo.dt.jdevx.JdvXmlNode;
import oracle.jbo.dt.jotx.JtURL;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboFileUtil;
import oracle.jbo.dt.objects.JboObject;
import oracle.jbo.dt.system.SysIde;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.refactoring.RefactoringManager;
import oracle.jdeveloper.refactoring.criteria.MoveClassesCriteria;
import oracle.jdeveloper.refactoring.criteria.MoveFilesCriteria;
import oracle.jdeveloper.refactoring.model.ProgressIndicator;
import oracle.jdeveloper.refactoring.model.SearchOperation;
import oracle.jdeveloper.refactoring.model.UsageModel;
import oracle.jdevimpl.refactoring.oprs.move.MoveFilesOperation;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Fixes up references, resource references and message bundle files after an
 * object has been moved to another package.
 */
public class MoveHandler extends OperationHandler {
  /**
   * Usages gathered by ensureUpdated and read by fixUpResourceRefs, which reverses them and then
   * clears the list in its finally block. Several ensureUpdated calls add to the same list until
   * that happens.
   */
  private List<Reference> mRefs = new ArrayList<Reference>(1);

  /**
   * Throws when the object has no XML context. When no declaration is found, nothing is collected.
   * ensureWritable runs before addAll, so usages are kept only once every indexed referencing file
   * can be updated.
   */
  public void ensureUpdated(JboBaseObject jboObject) throws Exception {
    JDevDependencyContext dc = new JDevDependencyContext();
    JDevXmlContext xmlContext = Util.getXmlContext(jboObject);
    if (xmlContext == null) {
      throw new Exception("Unable to find the references for " + jboObject.getFullName());
    }
    Pair<Declaration, Integer> decl = Utils.findObjectDeclaration(dc, xmlContext);

    if (decl != null) {
      FindUsagesCallback callback = new FindUsagesCallback();
      ((ObjectDeclaration)decl.getFirst()).findUsages(dc, callback);
      List<Reference> refs = callback.getReferences();
      ensureWritable(jboObject);
      mRefs.addAll(refs);
    }
  }
  
  /**
   * Queries the index for "ADF_BC_OBJECT_REF" entries naming the object's full name, in a
   * downstream scope of the object's project with no extension filter. Throws on the first
   * referencing URL that canUpdateReference rejects.
   */
  private void ensureWritable(JboBaseObject object) throws Exception {
    Project project = Utils.getProject(object.getXMLFileURL());
    
    String objectName = object.getFullName();
    Context context = Context.newIdeContext();
    context.setProject(project);
    Scope scope = new DownStreamScope(context);
    String extension = null;
    FindUsagesCallback callback = new FindUsagesCallback();

    Collection<ProjectQueryResult> references =
      Util.getIndexedReferences(scope, callback, "ADF_BC_OBJECT_REF", objectName,
                                extension);

    for (ProjectQueryResult ref : references) {
      URL url = ref.getQueryResult().getURL();
      if (!canUpdateReference(url)) {
          throw new Exception("can not update " + url);
      }
    }
  }  
  /**
   * The ValueInfo pairs the old full name with the object's current name and drives every rewrite
   * below. Any exception stops the remaining steps, including the bundle move and the saves, and
   * is only printed and logged, so the caller is not told of the failure.
   */
  public void moveReferences(Context context, JboBaseObject jboObject, String oldFullName) throws Exception {
    DependencyContext dc = new JDevDependencyContext();
    ValueInfo value = new ValueInfo(oldFullName, jboObject.getFullName());
    Scope scope = new DownStreamScope(context);
    String extension = null;
    FindUsagesCallback callback = new FindUsagesCallback();

    Collection<ProjectQueryResult> references =
      Util.getIndexedReferences(scope, callback, "ADF_BC_OBJECT_REF", oldFullName,
                                extension);
    ProjectQueryResult[] sortedReferences = ProjectQueryResult.sort(references);
    try {
      for (ProjectQueryResult reference : sortedReferences) {
        fixupReference(dc, reference.getQueryResult(), reference.getProject(), value);
      }
      fixUpResourceRefs(jboObject, dc, value);
      moveMsgBundleFile(context,jboObject,oldFullName);
      // For source-controlled objects, the application's dirty objects are saved first, before all
      // open files are saved.
      if (JtURL.isSourceControlled(jboObject.getXMLFileURL())) {
        jboObject.getApplication().saveAllDirtyObjects();
      }
      //save the changed files unconditionally
      SysIde.getInstance().saveAllFiles();
    } catch (Exception e) {
      e.printStackTrace();
      Util.logWarning("could not fix up all references: " + e.getMessage());
    }
  }

  /**
   * Only XliffResourceReference and ADFbcResourceReference entries are rewritten, through the
   * "updateReferenceCommand" command with the old and new names. If the object's declaration
   * cannot be found, nothing is rewritten, but mRefs is still cleared.
   */
  private void fixUpResourceRefs(JboBaseObject jboObject, DependencyContext dc, ValueInfo value) {
    try {
      //fix up resource references
      JDevXmlContext xmlContext = Util.getXmlContext(jboObject);
      Pair<Declaration, Integer> decl =
          Utils.findObjectDeclaration((JDevDependencyContext)dc, xmlContext);
      if (decl != null) {
        // mRefs is in file order: fixed from the last, so that edits leave the earlier offsets true
        Collections.reverse(mRefs);
        for (Reference ref : mRefs) {
          if (ref instanceof XliffResourceReference || ref instanceof ADFbcResourceReference) {
            ref.performCommand(dc, "updateReferenceCommand", value);
          }
        }
      }
      
    } finally {
      mRefs.clear();
    }
  }

  /**
   * Moves the object's message bundle so its package follows the object. Nothing happens for
   * objects that are not a JboObject, objects without a bundle, when replacing the package
   * leaves the bundle id unchanged, or when a file bundle's object has no declaration. Example:
   * a.b.Emp moved to package x.y turns bundle a.b.common.EmpMsgBundle into x.y.common.EmpMsgBundle.
   */
  private void moveMsgBundleFile(Context context,JboBaseObject baseObject,String oldFullName) throws Exception{
    if(!(baseObject instanceof JboObject)){
        return;
    }
    JboObject jboObj = (JboObject)baseObject;
    NodeResourceBundle nrb = Utils.getResourceBundleOfObject(jboObj);
    if(nrb==null){
        return;
    }
    String oldBundleId = nrb.getBundleId();
    String newPkgName = jboObj.getPackageName();          
    // Package of the old name: "a.b.Emp" gives "a.b". oldFullName must contain a dot, otherwise
    // substring(0, -1) throws.
    String oldPkgName = oldFullName.substring(0, oldFullName.lastIndexOf('.'));
    // A list resource bundle is a Java class, so it is moved by a class-move refactoring. Any
    // other bundle is a file and is moved as a file.
    if (Utils.isListResourceBundle(nrb)) {
      int index = oldBundleId.lastIndexOf('.');
      String fileName = oldBundleId.substring(index+1);
      String oldBunPkgName = oldBundleId.substring(0,index);     
      // replaceFirst reads oldPkgName as a regular expression and changes only its first match.
      String newBunPkgName = oldBunPkgName.replaceFirst(oldPkgName, newPkgName);
      if(oldBunPkgName.equals(newBunPkgName)){
          return;
      }       
      JavaManager manager = 
        JavaManager.getJavaManager(context.getProject());
      String title = "Move "+fileName+".java";
      MoveClassesCriteria mcc = new MoveClassesCriteria(false,false,title, title);          
      mcc.addClassMove(manager, oldBunPkgName, fileName, newBunPkgName, fileName);
      RefactoringManager.getRefactoringManager().moveClasses(context,mcc,false);
    } else {
      URL msgBundleOldURL = nrb.getResourceBundleNode().getURL();
      // The output URL is taken from the bundle before the move, so that the old output copy can
      // be removed afterwards.
      URL msgBundleOutURL = Utils.getOutputResourceBundleFileURL(nrb, jboObj);      
      if(msgBundleOldURL==null){
          return;
      }
      String url = msgBundleOldURL.toString();      
      // Extension of the old bundle file: "…/EmpMsgBundle.properties" gives "properties". The new
      // file keeps the same extension.
      String suffix = url.substring(url.lastIndexOf('.')+1);
      String newBundleId = oldBundleId.replaceFirst(oldPkgName, newPkgName);
      if(oldBundleId.equals(newBundleId)){
          return;
      }
      // The new bundle file is placed under the object's source path, at the location given by the
      // new bundle id.
      URL msgBundleNewURL = JboFileUtil.getFileURL(jboObj.getSourcePathURL(),newBundleId,suffix);
      JDevDependencyContext dc = new JDevDependencyContext();
      JDevXmlContext xmlContext = jboObj.getXmlContext();
      Pair pair = Utils.findObjectDeclaration(dc, xmlContext);
      if(pair==null){
          return;
      }
      ObjectDeclaration decl = (ObjectDeclaration)pair.getFirst();
      Utils.moveResourceBundleFile(dc,decl,msgBundleOldURL,msgBundleNewURL);
      // Last segment of the old bundle id, for example "EmpMsgBundle", used to find the old output
      // copy to remove.
      String fileName = oldBundleId.substring(oldBundleId.lastIndexOf('.')+1);
      Utils.removeOldFile(fileName, msgBundleOutURL);        
      // By this point the file has already moved. A failure to update the object's bundle element
      // is logged and then rethrown.
      try {
        Utils.updateResourceBundleElement(jboObj, nrb, 
                                          newBundleId, xmlContext, "Move Operation");
      } catch(Exception e) {
        Util.logWarning("Falied to update ResourceBundleElement of"+jboObj.getName());
        throw e;
      }
    }
  }
    
  /**
   * Files that cannot be made writable abort with an exception. URLs that do not resolve to an
   * XMLSourceNode are only logged. After the task runs, a reference attribute that turned out to
   * declare a package is handed to updatePackage instead of being edited.
   */
  private void fixupReference(DependencyContext dc, QueryResult reference, Project project,
                              ValueInfo value) throws Exception {
    
    URL url = reference.getURL();   
    
    if (!canUpdateReference(url)) {
        throw new Exception("can not update reference in " + url);
    }
    Object found = NodeFactory.findOrCreate(url);
    if (found instanceof XMLSourceNode) {
      XMLSourceNode xmlNode = (XMLSourceNode)found;
      Pair<XmlContext, Context> context = getContext(project, xmlNode);
      XmlContext xmlContext = context.getFirst();
      XmlModel model = xmlContext.getModel();
      try {
        model.acquireReadLock();
        // A read-only model cannot take the edit. The node is uncached and loaded again, and the
        // context is rebuilt from the fresh node.
        if (model.isReadOnly()) {
          model.releaseReadLock();
          // Setting model to null after the early release keeps the finally block from releasing
          // the read lock a second time.
          model = null;
          NodeFactory.uncache(url);
          xmlNode = (XMLSourceNode)NodeFactory.findOrCreate(url);
          context = getContext(project, xmlNode);
          xmlContext = context.getFirst();
        }
      } finally {
        if (model != null)
          model.releaseReadLock();
      }
      FixupReferenceTask task = new FixupReferenceTask(dc, reference, value);
      task.runThrowingXCE(xmlContext.getModel());
      if (task.getPackageDeclaration() != null) {
        
        updatePackage(value, context, xmlContext, task.getPackageDeclaration());
      }
    } else {
      Util.logFiner("don't know how to handle reference in " + reference.getURL());
    }
  }

  /**
   * Renames the package rather than the object: old "a.b.Emp" and new "x.y.Emp" become "a.b" to
   * "x.y". RenameHandler runs this without preview, under a title built from the referencing
   * file's name.
   */
  private void updatePackage(ValueInfo value, Pair<XmlContext, Context> context, XmlContext xmlContext, PackageDeclaration decl){
    value = new ValueInfo(Utils.getParentName(value.getOldValue()), Utils.getParentName(value.getNewValue()));
    JDevXmlContext jdevXmlContext = (JDevXmlContext)xmlContext;
    Context ideContext = context.getSecond();
    URL url = jdevXmlContext.getURL();     
    String title = Res.format(Res.MOVE_REF,URLFileSystem.getFileName(url));
    new RenameHandler().executeOperation(jdevXmlContext, ideContext, decl, value, title, false);
  }
  
  /**
   * Binds an IDE context for the node to the given project and derives the XML context from it.
   * Both are returned, because updatePackage needs the IDE context.
   */
  private Pair<XmlContext, Context> getContext(Project project, XMLSourceNode xmlNode) {
    Context ideContext = Context.newIdeContext(xmlNode);
    ideContext.setProject(project);
    XmlContext xmlContext = JdvXmlNode.getXmlContext(ideContext);
    return new Pair<XmlContext, Context>(xmlContext, ideContext);
  }

  /**
   * A read-only file under source control is uncached and made writable, and the result of
   * setReadOnly decides the answer. A read-only file not under source control gives false, and a
   * writable file gives true.
   */
  private boolean canUpdateReference(URL url) {
    if (URLFileSystem.isReadOnly(url) && JtURL.isSourceControlled(url)) {
      NodeFactory.uncache(url);
      return URLFileSystem.setReadOnly(url, false);
    } else {
      return !URLFileSystem.isReadOnly(url);
    }
  }

  /**
   * Edits one indexed reference inside a named model transaction. When the referencing attribute
   * declares a package, it records that declaration and leaves the edit to the caller.
   */
  private class FixupReferenceTask extends FixedNameTransactionTask {
    private static final String TXN_NAME = "fix reference after move";
    private DependencyContext dc;
    private QueryResult indexRef;
    private ValueInfo value;
    private PackageDeclaration packageDeclaration = null;
        
    public PackageDeclaration getPackageDeclaration() {
      return this.packageDeclaration;
    }

    public FixupReferenceTask(DependencyContext dc, QueryResult ref, ValueInfo value) {
      super(TXN_NAME);
      this.dc = dc;
      this.indexRef = ref;
      this.value = value;
    }
    
    /**
     * Only attributes are handled. A value that starts with the old name has that prefix replaced:
     * old "a.b.Emp", new "x.y.Emp" and attribute "a.b.Emp.Dept" give "x.y.Emp.Dept". A
     * resource-key EL value has the package in its bundle name replaced, but only when that bundle
     * belongs to the moved object.
     */
    protected void performTask(AbstractModel model) {
      Node node = getNodeFromIndexRef(model, indexRef);
      if (DomUtils.isAttribute(node)) {
        Attr attr = (Attr)node;
        XmlContext xmlContext = model.getContext();
        PackageDeclaration decl = getDeclaration(xmlContext, attr);
        if (decl != null) {
          packageDeclaration = decl;
          return;
        }

        if (getReference(model.getContext(), attr) instanceof ObjectReference) {
          String oldValue = value.getOldValue();
          String nodeValue = attr.getNodeValue();
          if (nodeValue.startsWith(oldValue)) {
            URL url = model.getContext().getURL();
            Util.logFine("" + url);
            Util.logFine("fixing reference: " + nodeValue + " -> " + value.getNewValue());
            String newValue = value.getNewValue();
            if (nodeValue.length() > oldValue.length()) {
              newValue = newValue + nodeValue.substring(oldValue.length());
            }
            attr.setNodeValue(newValue);
          } else if (ResourceELResolver.isResKeyEL(nodeValue)) {
            String bunName = Utils.getBundleNameFromEL(nodeValue);
            String objName = Utils.getObjectFullNameFromResouceBundleName(bunName);
            if(bunName==null){
                return;
            }
            String oldPkgName = oldValue.substring(0, oldValue.lastIndexOf('.'));          
            String newValue = value.getNewValue();
            String newPkgName = newValue.substring(0, newValue.lastIndexOf('.'));
            // "a.b.common.EmpMsgBundle" becomes "x.y.common.EmpMsgBundle" inside the EL text when
            // its object name equals the old full name.
            if(objName.equals(oldValue)){
                String newBunName = bunName.replaceFirst(oldPkgName, newPkgName);           
                attr.setNodeValue(nodeValue.replaceFirst(bunName,newBunName));
            }
            return;
          }
          // A value that still lacks the new-name prefix is one that neither branch changed, and
          // it is logged as a broken reference.
          nodeValue = attr.getNodeValue();
          if (!nodeValue.startsWith(value.getNewValue())) {
            Util.logFinest("broken reference: " + nodeValue);
          }
        }
      }
    }

    /**
     * Starts from the node at the reference offset and prefers any of its attributes whose text
     * span covers the whole range. For example, offset 120 and length 7 against an attribute
     * spanning 110 to 130 selects that attribute; if none covers the range, the element itself is
     * returned.
     */
    private Node getNodeFromIndexRef(AbstractModel model, QueryResult indexRef) {
      int offset = indexRef.getOffset();
      int length = indexRef.getLength();
      Node node = model.getDomModel().getNodeAtOffset(offset);
      NamedNodeMap attrs = node.getAttributes();
      if (attrs != null) {
        for (int j = 0; j < attrs.getLength(); j++) {
          Node attr = attrs.item(j);
          int[] offsets = new int[2];
          model.getDomModel().getTextOffsets(attr, offsets);
          if (offsets[0] <= offset && offsets[1] >= offset + length) {
            node = attr;
            break;
          }
        }
      }
      return node;
    }

    /**
     * Returns the first PackageDeclaration found on the node, or null if there is none.
     */
    private PackageDeclaration getDeclaration(XmlContext xmlContext, Node node) {
      Collection<Declaration> declarations = DependencyUtils.getDeclarations(xmlContext, node);
      for (Declaration declaration : declarations) {        
        if (declaration instanceof PackageDeclaration) {
          return (PackageDeclaration)declaration;
        }
      }
      return null;
    }

    /**
     * Returns the first ObjectReference found on the node, or null if there is none.
     */
    private ObjectReference getReference(XmlContext xmlContext, Node node) {
      Collection<Reference> references = DependencyUtils.getReferences(xmlContext, node);
      for (Reference reference : references) {
        if (reference instanceof ObjectReference) {
          return (ObjectReference)reference;
        }
      }
      return null;
    }
  }

  public void executeOperation(JDevXmlContext xmlContext, Context ideContext,
                               XmlDeclaration decl, ValueInfo valueInfo, String title,
                               boolean preview) {
  }

  protected boolean handleEvent(Pair<Declaration, Integer> declaration, DependencyContext dc,
                                Context context, JDevXmlContext xmlContext) {
    return false;
  }

  /**
   * Returns the old URLs from the move criteria, but only for a MoveObjectOperation, which is a
   * MoveFilesOperation and so passes the cast. Any other operation gets an empty set.
   */
  @Override
  public HashSet chooseURLs(SearchOperation searchOperation, Project project, 
                     ProgressIndicator progressIndicator) {
    HashSet<URL> urls = new HashSet<URL>();
    if (handlesOperation(searchOperation)) {
        MoveFilesOperation mfo = (MoveFilesOperation)searchOperation;
        MoveFilesCriteria mfc = (MoveFilesCriteria)mfo.getCriteria();
        Collections.addAll(urls, mfc.getOldUrls());
    }
    return urls;
  }

  @Override
  public boolean handlesOperation(SearchOperation searchOperation) {
    return (searchOperation instanceof MoveObjectOperation);
  }

  /**
   * Makes no changes here and always reports success.
   */
  @Override
  public boolean doChanges(SearchOperation searchOperation, UsageModel usageModel,
                         Project project) {
    return true;
  }
}
