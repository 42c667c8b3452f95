/*
 * Declaration for the name of a business-component object, indexed under the object's full dotted
 * name, which is derived from its file's path in the project. A rename first runs the base rename.
 * Only on success does it move the object's XML file and reload references, then flush the old IDE
 * node and delete the old output file. It then registers existing generated class files with the
 * application and moves the object's message bundle when there is one. validate also rejects names
 * already used in the object's package. findUsages adds a search by short name to the base search.
 */
package oracle.jbo.dt.dependency.xdf;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.net.URL;

import oracle.adfdtinternal.model.ide.managers.NodeManager;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.dependency.IndexingUtils;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.CommandResult;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.FindUsagesCallback;
import oracle.bali.xml.model.dependency.ValueInfo;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.resourcebundle.NodeResourceBundle;
import oracle.javatools.status.Severity;
import oracle.jbo.dt.dependency.Res;
import oracle.jbo.dt.dependency.Util;
import oracle.jbo.dt.dependency.java.JavaClassType;
import oracle.jbo.dt.dependency.java.JboBaseObjectType;
import oracle.jbo.dt.dependency.java.object.JdfBaseObject;
import oracle.jbo.dt.dependency.operation.DownStreamScope;
import oracle.jbo.dt.dependency.operation.MoveObjectOperation;
import oracle.jbo.dt.jdevx.JdvXmlNode;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboObject;

import org.w3c.dom.Node;

public class ObjectDeclaration extends ADFbcDeclaration 
{

  public static final String NAME_DECLS     = "ADF_BC_OBJECT";
  public static final String REF_KEY        = "ADF_BC_OBJECT_REF";
  /**
   * Index key for references that use only the object's short name, searched in findUsages.
   */
  public static final String SHORT_REF_KEY  = "ADF_BC_OBJECT_SHORT_REF";

  
  public ObjectDeclaration(XmlContext context, Node node, int start, int end)
  {
    super(context, node, start, end);

    key = REF_KEY;
    decl = NAME_DECLS;
    
    Util.logFinest(decl+context.getURL());
  }
  

  /**
   * Returns the full name of the object loaded from this model, or null when no object is found.
   */
  public String getReferenceValue(DependencyContext ctx)
  {
    XmlModel model = getXmlContext(ctx).getModel();
    
    JboBaseObject object = Utils.getJboBaseObject(model);
    
    return object != null ? object.getFullName() : null;
  }



  /**
   * Any exception, including a failed cast of the IDE node, falls back to the base display name.
   */
  protected String getDisplayNameImpl(DependencyContext ctx) 
  {
    //we need dispaly jdeveloper ide node if possible now
    URL url = getXmlContext(ctx).getURL();
    
    try
    {
      JdvXmlNode node = (JdvXmlNode) NodeFactory.findOrCreate(url); 
      return node.getJboObject().getName();
    }
    catch (Exception ex)
    {
      //ignore
    }
    
    return super.getDisplayNameImpl(ctx);
  }  
  
  
  
  //when validating object rename, check that the package
  //has no object with the new name. So override this method.
  public void validate(DependencyContext ctx, String name)
    throws PropertyVetoException
  {
    super.validate(ctx, name);
    
    XmlModel model = getXmlContext(ctx).getModel();
    JboBaseObject obj = Utils.getJboBaseObject(model);
    
    // Without a package only the base checks apply. Otherwise an existing object with the same
    // name vetoes the change, and the event carries the old and new names.
    if (obj.getPackage() != null)
    {
      //check name
      Object existing = obj.getPackage().findContainedObjectByName(name);

      if (existing != null)
      {
        String prop = getNode(ctx).getNodeName();
        String oldValue = obj.getName();
        throw new PropertyVetoException(Res.format(Res.NAME_EXISTS, name), 
          new PropertyChangeEvent(this, prop, oldValue, name));
      }
    }
  }
  

  /**
   * The new file name keeps everything after the first oldName.length() characters of the old file
   * name. For example, with oldName "Emp" the file "Emp.xml" has suffix ".xml", so renaming to
   * "Dept" gives "Dept.xml" in the same directory. The URLs are computed before the base rename
   * runs.
   */
  protected CommandResult renameImpl(DependencyContext ctx, ValueInfo value)
  {
    String oldName = value.getOldValue();
    String newName = value.getNewValue();
    XmlContext context = getXmlContext(ctx);
    URL oldUrl =  context.getURL();
    JboBaseObject jboObject = getJboBaseObject(ctx);
    URL outputURL = jboObject.getOutputXMLFileURL();
    String urlString = URLFileSystem.getFileName(oldUrl);
    String suffixString = urlString.substring(oldName.length());
    URL newUrl = URLFactory.newURL(URLFileSystem.getParent(oldUrl), newName+suffixString);
    CommandResult result = super.renameImpl(ctx, value);

    // If the base rename fails, no files are touched and its result is returned unchanged.
    if (isResultOK(result))
    {
      try
      {
        // The refactoring flag stays set for the whole file sequence and is cleared in the finally
        // block, even on failure.
        JdvXmlNode.setRefactoringInProgress(true);
        
        // The IDE node is looked up by the old URL before the move, so it can be flushed
        // afterwards.
        Object ideSourceNode = NodeFactory.find(oldUrl);
        
        //move the object file, then reload references
        moveObjectFile(ctx,  oldUrl, newUrl);
        
        // The base reloadReferences is called explicitly, because this class overrides it to do
        // nothing.
        super.reloadReferences(ctx);
        
        CommandProcessor.getInstance().flush(ideSourceNode);
        
        removeOldFile(oldName, outputURL);
        
        //update file owner
        updateOwnerMap(newUrl);
        
        // move the related message bundle file.
        if (jboObject instanceof JboObject)
        {
          JboObject boObject = (JboObject)jboObject;
          NodeResourceBundle nrb = Utils.getResourceBundleOfObject(boObject); 
         
          // list resource bundles are not renamed
          if (nrb != null && !Utils.isListResourceBundle(nrb))
          {
            moveMsgBundleFile(ctx, boObject, oldName, nrb, context);
          } 
        }
      }
      catch (Exception ex)
      {
        // Any failure becomes an ERROR result carrying the exception message. Steps already
        // completed are not undone.
        ex.printStackTrace();
        result = new CommandResult(Severity.ERROR, ex.getMessage());
      }
      finally
      {
        JdvXmlNode.setRefactoringInProgress(false);
      }
    }

    return result;
  }
  
  
  /**
   * For each JavaClassType, the generated class file of the renamed object is registered as owned
   * by it if that file exists. Nothing happens when the node is not a JdvXmlNode or no object
   * handler is found.
   */
  private void updateOwnerMap(URL newUrl)
    throws Exception
  {
    Object ideNode = NodeFactory.findOrCreate(newUrl);
    
    if (ideNode instanceof JdvXmlNode)
    {
      JboBaseObject newObject = ((JdvXmlNode)ideNode).getJboObject();
      JboApplication app = newObject.getApplication();
      
      //gather the existing class files owned by the new object
      JdfBaseObject obj = (JdfBaseObject) JboBaseObjectType
        .getObjectHandler(newObject);
  
      if( obj != null )
      {
        for( JavaClassType clazz : JavaClassType.values() )
        {
          URL url = obj.getClassURL( newObject, clazz );
          if( url != null && URLFileSystem.exists( url ) )
            app.addOwnedFile( url, newObject );
        }
      } 
    }
  }


  /**
   * Does nothing; references are reloaded explicitly in renameImpl.
   */
  protected void reloadReferences(DependencyContext ctx)
  {
  }
  
  
  /**
   * XmlIndexRegistry will use this value (the full dotted name of the bc4j object)
   * instead of the node's value, which only contains the object's short name.
   */
  protected String getKeyValue(XmlModel model, Node node)
  {
    // Example: a relative path "hr/Emp.xml" has its first "." at index 6, giving "hr/Emp", which
    // becomes "hr.Emp". Without a project, or with no dot or a dot at index 0, the short node
    // value is returned instead.
    XmlContext context = model.getContext();
    
    Project prj = context instanceof JDevXmlContext ?
      ((JDevXmlContext) context).getProject() : Ide.getActiveProject();
    
    URL url = context.getURL();
    String relativeName = prj != null ? 
      NodeManager.getInstance().getRelativePath(prj, url) : null;
    
    int startIdx = relativeName != null ? relativeName.indexOf(".") : -1;
    
    if (startIdx > 0)
    {
      String packages = relativeName.substring(0, startIdx);
      return packages.replace('/', '.');
    }
    else
    {
      String value = node.getNodeValue();
      Util.logFine("couldn't determine full name for " + value);
      return value;      
    }
  }

  
  
  /**
   * The old URL is removed from the ADFbc reference list before the object is reloaded from its
   * new location.
   */
  private void moveObjectFile(DependencyContext ctx, URL oldUrl, URL newUrl)
    throws Exception
  {
    MoveObjectOperation mfo = new MoveObjectOperation(ctx, this, oldUrl, newUrl);
    mfo.moveObjectFile();
    
    //update References URL
    //RemoveReference old, add new reference
    ADFbcReferenceList.getReferenceList(ctx).removeURL(oldUrl);
    
    reloadObject(ctx, newUrl);
  }

  
  /**
   * Returns early when the bundle has no URL or when the file name does not change. Only the first
   * occurrence of oldName that starts at a word boundary is replaced, and oldName is used as a
   * regular expression.
   */
  private void moveMsgBundleFile(DependencyContext ctx, JboObject jboObj, String oldName, NodeResourceBundle nrb, XmlContext xmlContext)
    throws Exception
  {
    
    URL msgBundleOldURL = nrb.getResourceBundleNode().getURL();
    URL msgBundleOutURL = Utils.getOutputResourceBundleFileURL(nrb, jboObj);
    
    if (msgBundleOldURL == null) return;
    
    String url = msgBundleOldURL.toString();
    
    String oldFileName = url.substring(url.lastIndexOf('/')+1);    
      
    String newName = jboObj.getName();
    //change AddrVOViewAcc.xx.ts to AddrViewAcc.xx.ts
    //change AddrVOViewAcc.ts to AddrViewAcc.ts
    String newFileName = oldFileName.replaceFirst("\\b"+oldName, newName);
    
    if (newFileName.equals(oldFileName)) return;
    
    URL msgBundleNewURL = URLFactory.newURL(URLFileSystem.getParent(msgBundleOldURL), newFileName);
    Utils.moveResourceBundleFile(ctx, this, msgBundleOldURL, msgBundleNewURL);
        
    Utils.removeOldFile(oldFileName, msgBundleOutURL);
    
    // Update ResourceBundle Element.
    String bunId = nrb.getBundleId();
    // Example: bundle id "model.EmpMsgBundle" and new file "DeptMsgBundle.properties" give "model"
    // plus "DeptMsgBundle", so the new id is "model.DeptMsgBundle".
    String pkgName = bunId.substring(0, bunId.lastIndexOf('.'));
    // remove suffix.
    String newbunName = newFileName.substring(0, newFileName.lastIndexOf('.'));
    String newBunId = pkgName+'.'+newbunName;
    
    try
    {
      Utils.updateResourceBundleElement(jboObj, nrb, newBunId, xmlContext, "Rename Operation");
    }
    catch (Exception e) 
    {
      // The exception is logged and rethrown, so renameImpl turns it into an ERROR result.
      Util.logWarning("Falied to update ResourceBundleElement of" + oldName);
      throw e;
    }
  }
  
  private void reloadObject(DependencyContext ctx, URL newUrl)
    throws Exception
  {
    JdvXmlNode ideNode = (JdvXmlNode) NodeFactory.findOrCreate(newUrl);
    
    Context ideContext = Context.newIdeContext(ideNode);
    
    // Clears the node's refactoring flag, then clears the object's dirty flag, before forcing a
    // reload of the model at the new URL.
    ideNode.setNodeRefactoringInProgress(false);
    
    JboBaseObject obj = getJboBaseObject(ctx);
    if (obj != null
      && obj.isDirty())
    {
      //since we've moved the object, clear flag
      Util.logFinest("object was dirty " + obj.getFullName());
      
      obj.setDirty(false);
    }
    
    //force reload of the moved object
    ideNode.reloadObject(
      JdvXmlNode.getXmlContext(ideContext).getModel());  
  }

  private void removeOldFile(String oldName, URL oldOutURL)  
  {
    // The output file is deleted only when the file system reports that it can be deleted.
    // Otherwise it is left in place without notice.
    if( URLFileSystem.canDelete( oldOutURL ) )
    {
      Util.logFiner("removing " + oldName + " from output directory");
      
      URLFileSystem.delete( oldOutURL );
    }
  }
  

  
  /**
   * Runs the base search first, then an index lookup under SHORT_REF_KEY with this declaration's
   * value. That lookup is scoped downstream of the IDE document when the context is a
   * JDevXmlContext, and otherwise uses getScope().
   */
  public void findUsages(DependencyContext ctx, FindUsagesCallback callback)
  {
    super.findUsages(ctx, callback);
    
    XmlContext ctxt = getXmlContext(ctx);
    Context idectx = null;
    
    if (ctxt instanceof JDevXmlContext)
    {
      XMLSourceNode xmlnode = ((JDevXmlContext) ctxt).getIdeDocument();
      idectx = Context.newIdeContext(xmlnode);
    }
    
    //also look up references by the object's short name
    IndexingUtils.getReferences(ctx, this, callback, 
      idectx != null ? new DownStreamScope(idectx) : getScope(),
        SHORT_REF_KEY, getValue(ctx));
  }
}
