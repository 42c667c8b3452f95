/*
 * Static helpers for dependency and refactoring code that find business component objects, XML
 * contexts and models by name or URL, locate declarations in XML documents, and manage resource
 * bundle files and their entries. Lookups by name go through NodeManager, which returns the node
 * together with the project that owns it; that project is then used to load the node or to build
 * an IDE context. Methods that read a model's DOM take the model's read lock and release it in a
 * finally block, and bundle element updates run inside a named XML transaction. The string helpers
 * split dotted full names and bundle or resource-id names by fixed suffixes.
 */
package oracle.jbo.dt.dependency.xdf;

import java.net.URL;

import oracle.adfdtinternal.model.ide.managers.NodeManager;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.dependency.JDevDependencyContext;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.Selection;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.DependencyUtils;
import oracle.bali.xml.model.dependency.XmlDeclaration;
import oracle.bali.xml.model.task.FixedNameTransactionTask;
import oracle.ide.Context;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.ide.resourcebundle.NodeResourceBundle;
import oracle.ide.resourcebundle.ResourceBundleConstants;
import oracle.javatools.resourcebundle.ResourceBundleWrapper;
import oracle.javatools.util.Pair;
import oracle.jbo.dt.dependency.Constants;
import oracle.jbo.dt.dependency.Util;
import oracle.jbo.dt.dependency.operation.MoveObjectOperation;
import oracle.jbo.dt.jdevx.JdvJpxNode;
import oracle.jbo.dt.jdevx.JdvXmlNode;
import oracle.jbo.dt.objects.AbstractResourceDef;
import oracle.jbo.dt.objects.JavaResourceDef;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboFileUtil;
import oracle.jbo.dt.objects.JboObject;
import oracle.jbo.dt.objects.JboVariableHelper;
import oracle.jbo.dt.objects.JboVariableManager;
import oracle.jbo.dt.objects.PropertiesResourceDef;
import oracle.jbo.dt.objects.XliffResourceDef;
import oracle.jbodt.common.ResourceBundleDef;
import oracle.jbodt.common.ResourceOwner;
import oracle.xml.parser.v2.NSResolver;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Utils implements Constants 
{

  /**
   * XPath prefix resolver used by findDeclaration: only the "bc4j" prefix resolves to a namespace,
   * and every other prefix yields null.
   */
  private static final NSResolver nsresolver =
    new NSResolver() {
      public String resolveNamespacePrefix(String prefix)  {
        if ("bc4j".equals(prefix)) {
          return "http://xmlns.oracle.com/bc4j";
        }

        return null;
      }
    };
   
    
  public Utils() {
    super();
  }
  
  /**
   * Resolves the name against the project of a fresh IDE context, so the result depends on
   * whichever project is current in the IDE.
   */
  public static <T extends JboBaseObject> T
  findBusinessComponentObject(Class<T> objectClass, String objectName) {
    Project project = Context.newIdeContext().getProject();

    return findBusinessComponentObject(objectClass, project, objectName);
  }

  public static <T extends JboBaseObject> T
  findBusinessComponentObject(JDevXmlContext xmlContext,
                              Class<T> objectClass,
                              String objectName) {
    Project project = getProject(xmlContext);

    return findBusinessComponentObject(objectClass, project, objectName);
  }

  /**
   * Unlike findBusinessComponentObject, this does not call checkForLoad, so the first element of
   * the result can be null if the node has not been loaded yet.
   */
  public static Pair<JboBaseObject, Project>
  findBusinessComponentObjectAndProject(Project project, String objectName) {
    if (project == null) {
      return null;
    }

    Pair<JdvXmlNode, Project> pair =
      NodeManager.getInstance().findBusinessComponentNodeAndProject(project,
                                                                 objectName);

    if (pair == null) {
      return null;
    }

    JdvXmlNode objectNode = pair.getFirst();

    if (objectNode != null) {
      // The project returned is the one NodeManager found the node in, which may differ from the
      // project that was passed in.
      return new Pair<JboBaseObject, Project>(objectNode.getJboObject(), pair.getSecond());
    }

    return null;
  }
 
  public static <T extends JboBaseObject> T
  findBusinessComponentObject(Class<T> objectClass, Project project,
                              String objectName) {
    if (project == null) {
      return null;
    }

    Pair<JdvXmlNode, Project> pair =
      NodeManager.getInstance().findBusinessComponentNodeAndProject(project,
                                                                 objectName);

    if (pair != null) {
      JdvXmlNode objectNode = pair.getFirst();

      if (objectNode != null) {
        // Loads the node against its owning project before asking for the object, so an unopened
        // file still yields its object.
        objectNode.checkForLoad(pair.getSecond());

        JboBaseObject object = objectNode.getJboObject();

        // A found object of the wrong type gives null rather than a ClassCastException.
        if (object != null &&
            objectClass.isAssignableFrom(object.getClass())) {
          return objectClass.cast(object);
        }
      }
    }

    return null;
  }

  /**
   * Follows the root element's Extends attribute to the context of the parent object; a document
   * with no parent gives whatever findBusinessComponentContext returns for that value.
   */
  public static XmlContext
  findParentContext(XmlContext xmlContext) {
    String baseObjectName = getBaseObjectName(xmlContext);

    return findBusinessComponentContext(xmlContext, baseObjectName);
  }

  public static String
  getBaseObjectName(XmlContext context) {
    XmlModel model = context.getModel();

    try {
      model.acquireReadLock();

      // Reads the Extends attribute of the root element while holding the model's read lock.
      return model.getDocument().getDocumentElement().getAttribute("Extends");
    } finally {
      model.releaseReadLock();
    }
  }

  public static XmlContext
  findBusinessComponentContext(String objectName) {
    Project project = Context.newIdeContext().getProject();

    return findBusinessComponentContext(project, objectName);
  }

  public static XmlContext
  findBusinessComponentContext(XmlContext xmlContext, String objectName) {
    // Only JDeveloper contexts can supply a project, so any other context type, or a null name,
    // gives null.
    if ((!(xmlContext instanceof JDevXmlContext)) || (objectName == null)) {
      return null;
    }

    JboBaseObject baseObject = getJboBaseObject(xmlContext.getModel());
    // If the name is the current document's own object, the given context is returned as is and no
    // project lookup is done.
    if(baseObject != null && objectName.equals(baseObject.getFullName())) {
      return xmlContext;
    }

    Project project = getProject(xmlContext);

    return findBusinessComponentContext (project, objectName);
  }

  public static XmlContext
  findBusinessComponentContext(Project project, String objectName) {
    if (project == null) {
      return null;
    }

    Pair<JdvXmlNode, Project> pair =
      NodeManager.getInstance().findBusinessComponentNodeAndProject(project,
                                                                 objectName);

    if (pair != null) {
      JdvXmlNode objectNode = pair.getFirst();

      if (objectNode != null) {
        // The IDE context is built on the found node and given its owning project, so
        // XMLSourceNode returns the XML context of that node's file.
        Context ideContext = Context.newIdeContext(objectNode);
        ideContext.setProject(pair.getSecond());

        return XMLSourceNode.getXmlContext(ideContext);
      }
    }

    return null;
  }
  
  /**
   * Exceptions are printed and turned into a null result, so callers must check for null.
   */
  public static XmlModel
  findXmlModel(URL url)
  {
      try
      {
          Context ideContext = Context.newIdeContext( NodeFactory.findOrCreate( url ) );
          return XMLSourceNode.getXmlContext(ideContext).getModel();
      }
     catch (Exception e)
     {
        e.printStackTrace();
     }
     return  null;
  }

  /**
   * Reuses the source context when it already holds the requested object, comparing full names;
   * otherwise the object's XML file URL is opened.
   */
  public static XmlContext findXmlContext( XmlContext sourceXmlContext, JboBaseObject jboBaseObject)
  {
      if(jboBaseObject == null)
        return null;
    
      if(sourceXmlContext == null)
        return null;
      
      JboBaseObject baseObject = getJboBaseObject(sourceXmlContext.getModel());
      if(baseObject != null) {
        String objFullName = baseObject.getFullName();
        if(objFullName != null && objFullName.equals(jboBaseObject.getFullName())) {
          return sourceXmlContext;
        }
      }
      
     return  findXmlContext( jboBaseObject.getXMLFileURL() );

  }

  public static XmlContext findXmlContext(URL url)
  {
      try
      {
          Context ideContext = Context.newIdeContext(NodeFactory.findOrCreate(url));
          return XMLSourceNode.getXmlContext(ideContext);
      }
      catch (Exception e)
      {
          e.printStackTrace();
      }
      return null;
   }

   public static JboBaseObject
   getJboBaseObject(XmlModel model) {
     JdvXmlNode xmlNode = getXmlNode(model);
     
     // Loads the node with the model's project only when it has no object yet, so later calls skip
     // the load.
     if (xmlNode != null && xmlNode.getJboObject() == null) {
       Project project = getProject(model.getContext());
       xmlNode.checkForLoad(project);
     }
     
     return xmlNode != null ? xmlNode.getJboObject(): null;
   }

  /**
   * Gives null unless the model's context is a JDeveloper context whose IDE document is a business
   * component XML node.
   */
  public static JdvXmlNode
  getXmlNode(XmlModel model) {
    Object ctx = model.getContext();

    if (ctx instanceof JDevXmlContext) {
      XMLSourceNode srcNode =
        ((JDevXmlContext) ctx).getIdeDocument();

      if (srcNode instanceof JdvXmlNode) {
        return (JdvXmlNode) srcNode;
      }
    }

    return null;
  }

  public static String getSiblingAttribute(Attr attr, String attrName) {
    // Reads an attribute with no namespace from the same element that owns the given attribute.
    return attr.getOwnerElement().getAttributeNS(null, attrName);
  }
  
  public static String getShortName(String fullName)
  {
    // For "model.DeptView" lastIndexOf gives 5, so the result is "DeptView"; a name with no dot
    // gives -1 + 1 = 0 and is returned whole.
    return fullName.substring(fullName.lastIndexOf('.') + 1);
  }
  
  public static String getParentName(String fullName)
  {
    // For "model.DeptView" the result is "model"; with no dot the name has no parent and null is
    // returned.
    int index = fullName.lastIndexOf('.');
    if (index < 0)
      return null;
    return fullName.substring(0, index);
  }
  
  public static int getStartIndex(String value)
  {    
    // Same arithmetic as getShortName: the index just after the last dot, or 0 when there is no
    // dot.
    return value.lastIndexOf('.') + 1;
  }

  public static Project
  getProject(URL fileURL) {
    return JpxNodeUtil.getAppProject(fileURL);
  }

  public static Project
  getProject(XmlContext xmlContext) {
    if(! (xmlContext instanceof JDevXmlContext)) {
      return null;
    }

    Project project = ((JDevXmlContext)xmlContext).getProject();
    if(project != null) {
      return project;
    }
    // When the context has no project of its own, a new IDE context is created from it to obtain
    // one.
    return ((JDevXmlContext)xmlContext).createContext().getProject();
  }

  public static Pair<Declaration, Integer>
  findDeclaration(DependencyContext dc, XmlContext xmlContext, String expression, String attribute) {
    XmlModel model = xmlContext.getModel();

    try {
      model.acquireReadLock();

      // Evaluates the XPath expression against the document with the bc4j prefix resolver and
      // takes the first matching element.
      Element element = (Element) ((XMLDocument) model.getDocument()).selectSingleNode(expression, nsresolver);
      return getDeclaration(dc, xmlContext, model, element, attribute);
    }
    catch (Exception e) {
      // Errors from the XPath evaluation or the Element cast are printed and give a null result;
      // the read lock is still released.
      e.printStackTrace();
    } finally {
      model.releaseReadLock();
    }

    return null;
  }
  
  /**
   * Uses the Name attribute of the single selected element; when the selection is null, empty or
   * holds several nodes, the root element is used instead.
   */
  public static Pair<Declaration, Integer> findDeclaration(
    DependencyContext dc, XmlContext xmlContext) {
    XmlModel model = xmlContext.getModel();
    try {
      model.acquireReadLock();

      Selection s = model.getSelection();
      Element element = null;
      if (s != null && s.getSelectedNodesCount() == 1) {
        Node n = s.getFirstSelectedNode();
        // A single selected node that is not an Element leaves element null, so getDeclaration
        // returns null.
        if (n instanceof Element) {
          element = (Element)n;
        }
      }
      else {
        element = model.getDocument().getDocumentElement();
      }

      return getDeclaration(dc, xmlContext, model, element, "Name");
    }
    finally {
      model.releaseReadLock();
    }
  }

  /**
   * Returns null when the element or its attribute is missing; otherwise the pair holds the
   * declaration covering the start of the attribute, which may itself be null, and that position's
   * text offset.
   */
  public static Pair<Declaration, Integer>
  getDeclaration(DependencyContext dc, XmlContext xmlContext, XmlModel model, Element element, String attribute) {
    Attr name = 
      element != null ? element.getAttributeNode(attribute) : null;
      
    if(name != null) {
      // Position 0 inside the attribute marks its start, which is both the offset returned and the
      // point the declaration must contain.
      DomPosition pos = DomPositionFactory.createAttributePosition(name, 0);
      int offset = model.getDomModel().getTextOffset(pos);
      XmlDeclaration declaration =
        DependencyUtils.findDeclarationContainingPosition(dc, xmlContext, pos);

      return new Pair<Declaration, Integer>(declaration, offset);
    }

    return null;
  }
       
  public static Pair<Declaration, Integer>
  findObjectDeclaration(JDevDependencyContext dc, JDevXmlContext xmlContext) {
    // ROOT_EXPR selects the document element, so this finds the declaration made by the root's
    // Name attribute.
    return findDeclaration(dc, xmlContext, ROOT_EXPR, "Name");
  }

  public static Element
  findNamedParentElement(Attr attr, String elementName) {
    Element namedElement = null;

    // The walk starts at the attribute's own element and climbs until the parent is not an
    // Element, so the first match nearest the attribute wins and null means no ancestor has that
    // name.
    for (Element element = attr.getOwnerElement();
         element != null;
         element = element.getParentNode() instanceof Element ? (Element) element.getParentNode() : null) {
      if (elementName.equals(element.getNodeName())) {
        namedElement = element;
        break;
      }
    }

    return namedElement;
  }

  public static JboVariableHelper getVariable(JboBaseObject object,
                                              String shortName) {
    if (object != null) {
      JboVariableManager varMgr = object.getVariableManager();

      if (varMgr != null) {
        // Looks the variable up by its short name in the object's variable manager; a null object
        // or manager gives null.
        return varMgr.getJboVariable(shortName, false);
      }
    }

    return null;
  }
  private static final String ROOT_EXPR = "/*";
  
  /**
   * Delegates to the static JdvJpxNode.getAppProject; getProject(URL) goes through this class.
   */
  private static class JpxNodeUtil extends JdvJpxNode  {
    public static Project
    getAppProject(URL fileURL) {
      return JdvJpxNode.getAppProject(fileURL);
    }   
  }
  
  public static void removeOldFile(String oldName, URL oldOutURL)
  {
    // The file in the output directory is deleted only when the file system reports it can be
    // deleted; otherwise nothing happens.
    if(URLFileSystem.canDelete(oldOutURL))
    {
      Util.logFiner( "removing "+ oldName +" from output directory");
      URLFileSystem.delete(oldOutURL);
    }
  }

  /**
   * Gives null when the object uses the project's default bundle or when its bundle wrapper is not
   * a NodeResourceBundle.
   */
  public static NodeResourceBundle getResourceBundleOfObject(JboObject jboObj) {
    if (!jboObj.isDefaultBundleForProject()) {
      ResourceBundleWrapper resBunWrap = jboObj.getResourceBundleWrapper(false);
      if (resBunWrap instanceof NodeResourceBundle) {
        return (NodeResourceBundle)resBunWrap;
      }
    }
    return null;
  }
  
  public static boolean isListResourceBundle(NodeResourceBundle nrb) {
    if(nrb == null)
      return false;
    return nrb.getType().equals(ResourceBundleConstants.BundleTypes.LIST);
  }
  
  public static void  moveResourceBundleFile(DependencyContext context, 
      ObjectDeclaration decl, URL msgBundleOldURL, URL msgBundleNewURL)  throws Exception {
  
    MoveObjectOperation mfo = new MoveObjectOperation( context, decl, msgBundleOldURL, msgBundleNewURL);
    mfo.moveObjectFile();
  }

  public static boolean hasListRourceBundle(JboBaseObject baseObject ) {
    // Objects that are not both JboObject and ResourceOwner have no bundle of their own to check.
    if (  !(baseObject instanceof JboObject) ||            // no JboObject
          !(baseObject instanceof ResourceOwner) )         // no ResourceOwner 
    {
        return false;
    }
    NodeResourceBundle nrb = getResourceBundleOfObject((JboObject)baseObject);
    return isListResourceBundle(nrb);
  }
  
  public static String getListResourceBundleClassName( JboBaseObject baseObject ) {
    if (  !(baseObject instanceof JboObject) ||            // no JboObject
          !(baseObject instanceof ResourceOwner) )         // no ResourceOwner 
    {
        return null;
    }
    NodeResourceBundle nrb = getResourceBundleOfObject( (JboObject)baseObject);
    if(!isListResourceBundle(nrb))
      return null;
    String id = nrb.getBundleId();
    // The class name is the text after the last dot of the bundle id, so
    // "model.common.DeptMsgBundle" gives "DeptMsgBundle".
    return id.substring(id.lastIndexOf('.')+1);
  }
  
  public static URL getListResourceBundleURL( JboBaseObject baseObject ) {
  
    if (  !(baseObject instanceof JboObject) ||            // no JboObject
          !(baseObject instanceof ResourceOwner) )         // no ResourceOwner 
    {
        return null;
    }

    NodeResourceBundle nrb = getResourceBundleOfObject( (JboObject)baseObject);
    if(!isListResourceBundle(nrb))
      return null;
    // The URL is that of the bundle's source node.
    return nrb.getResourceBundleNode().getURL();
  }
  
  public static URL getOutputResourceBundleFileURL(NodeResourceBundle nrb, JboObject jboObj) {
    if(nrb == null)
      return null;

    // The file URL joins the application's output directory, the bundle id and the extension for
    // the bundle's type; without an application the result is null.
    JboApplication app = jboObj.getApplication();
    if(app != null)
      return  JboFileUtil.getFileURL(app.getOutputDirectoryURL(),
                                   nrb.getBundleId(), getOutputResourceBundleSuffix(nrb));
    return null;
  }
  
  /**
   * Maps each bundle type to the file extension of its resource definition class; a type without a
   * case gives null.
   */
  private static String getOutputResourceBundleSuffix(NodeResourceBundle nrb) {
    ResourceBundleConstants.BundleTypes type = nrb.getType();
    switch (type)
    {
      case PROPERTIES:
        return PropertiesResourceDef.EXTENSION;
      case XLIFF:
        return XliffResourceDef.EXTENSION;                    
      case LIST:
        return JavaResourceDef.EXTENSION;
    }
    return null;
  }
  
  public static boolean updateResourceBundleElement( final JboObject jboObj,  NodeResourceBundle nrb,
                                                     String newBundleId, final XmlContext xmlContext,  String txnName) {
    // The new id is set on the wrapper and the wrapper is attached to the object's bundle
    // definition before the transaction, so writeObject writes the new id.
    nrb.setBundleId(newBundleId);   
    ResourceBundleDef resBun = jboObj.getResourceBundleDef();
    ((AbstractResourceDef)resBun).setResourceBundleWrapper(nrb);
    final String elemName = resBun.getXMLElementName();
    final String ns = resBun.getXMLElementNamespace();
    // The final copies let the anonymous transaction task use these values.
    final ResourceBundleDef bundleDef = resBun;
    boolean didTxn = 
      new FixedNameTransactionTask(txnName) {
        protected void performTask(AbstractModel model) throws XmlCommitException   {
            Element docElem = (xmlContext.getModel()).getDocument().getDocumentElement();
            // Rewrites the first element under the root that has the definition's own namespace
            // and element name.
            Element defElem = (Element)docElem.getElementsByTagNameNS(ns, elemName).item(0);
            bundleDef.writeObject(defElem);
      }
    }.run(xmlContext.getModel());
    // Returns what the transaction task's run reports.
    return didTxn;
  }
 
  public static String getObjectFullNameFromResouceBundleName(String resBunName) {

    // Names without a "common." part are not treated as object message bundles.
    if(resBunName.indexOf("common.") < 0)
      return null;
    // For "model.common.DeptViewRowImplMsgBundle" this gives "model.DeptViewRowImplMsgBundle", and
    // cutting at the bundle suffix then gives "model.DeptView".
    resBunName = resBunName.replaceFirst("\\bcommon\\.", "");  

    int index = endIndexOfObj(resBunName);
    if(index < 0)
        return null;
    return resBunName.substring(0, index);
  }

  public static String getObjectShortNameFromResouceBundleName( String resBunName) {

    if(resBunName.indexOf("common.") < 0)
      return null;

    int index = endIndexOfObj(resBunName);
    if(index < 0)
        return null;
    // For "model.common.DeptViewMsgBundle" the start is after the last dot and the end is the
    // "MsgBundle" match, giving "DeptView".
    int startIndex = resBunName.lastIndexOf('.')+1;
    return resBunName.substring( startIndex,index);
  }

  public static String getBundleNameFromEL(String value) {
    // For "#{adfBundle['model.common.DeptMsgBundle']}" the text between the quoted brackets is
    // returned; with no "['" the start is -1 + 2 = 1, which fails the check below and gives null.
    int startIndex = value.indexOf("['") + 2;
    int endIndex = value.indexOf("']");
    if(startIndex < 2 || endIndex < 0)
        return null;
    return value.substring(startIndex, endIndex);
  }
  
  /**
   * The longest suffix is checked first: "DeptViewRowImplMsgBundle" would otherwise match
   * "ImplMsgBundle" and leave "DeptViewRow" as the object name; a match at index 0 is skipped and
   * the next suffix is tried.
   */
  private static int endIndexOfObj(String resBunName) {
    int i = resBunName.lastIndexOf("RowImplMsgBundle");
    if(i > 0)
      return i;
      
    i = resBunName.lastIndexOf("ImplMsgBundle");
    if(i > 0)
      return i;
    
    return resBunName.lastIndexOf("MsgBundle");
  }
  
  /**
   * For "Dept_Name_LABEL" this returns the index of "_LABEL", so the prefix is "Dept_Name"; when
   * none of the suffixes occurs the result is -1.
   */
  public static int endIndexOfResIdPrefix(String value)
  {
    int i = value.lastIndexOf( "_LABEL");
    if(i > 0)
      return i;
   
    i = value.lastIndexOf( "_TOOLTIP");
    if(i > 0)
      return i;
   
    i = value.lastIndexOf( "_FMT_FORMATTER");
    if(i > 0)
      return i;
    
    return value.lastIndexOf( "_FMT_FORMAT");
  }

}
