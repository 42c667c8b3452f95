/*
 * Connects the design-time business-component objects to the IDE's XML refactoring support. rename
 * finds the XML declaration behind an object's Name attribute while holding the model read lock,
 * then hands it with the old and new names to the rename handler. Moves, queriable changes and
 * update checks build an IDE context for the object's file and project, then delegate to their
 * handlers. The enum switch update asks the user once per object and keeps that object's name in a
 * field across its per-attribute calls.
 */
package oracle.jbo.dt.dependency;

import java.net.URL;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.dependency.JDevDependencyContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.DependencyUtils;
import oracle.bali.xml.model.dependency.ValueInfo;
import oracle.bali.xml.model.dependency.XmlDeclaration;
import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.jbo.dt.dependency.java.EnumSwitchMigrator;
import oracle.jbo.dt.dependency.operation.ChangeAttrQueriableHandler;
import oracle.jbo.dt.dependency.operation.ChangeTypeHandler;
import oracle.jbo.dt.dependency.operation.MoveHandler;
import oracle.jbo.dt.dependency.operation.RenameHandler;
import oracle.jbo.dt.dependency.xdf.Utils;
import oracle.jbo.dt.jdevx.JdvApplication;
import oracle.jbo.dt.jdevx.ui.JdxRefactoringManager;
import oracle.jbo.dt.objects.JboAttribute;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboEntityAttr;
import oracle.jbo.dt.objects.JboNamedObject;
import oracle.jbo.dt.objects.JboObject;
import oracle.jbo.dt.system.SysIde;
import oracle.jbo.dt.ui.main.DtuUtil;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public final class RefactoringManager extends JdxRefactoringManager implements Constants
{  
  private MoveHandler moveHandler = new MoveHandler();
  private RenameHandler renameHandler = new RenameHandler();
  private ChangeTypeHandler changeTypeHandler = new ChangeTypeHandler();
  private ChangeAttrQueriableHandler changeAttrQueriableHandler = new ChangeAttrQueriableHandler();
  /**
   * Full name of the object whose enum switch refactoring is being skipped, or null. It is set on
   * a skip and cleared when the skipped object's last attribute comes through.
   */
  private String jboObjectRef = null;
  
  /**
   * Only constructs an instance; this method keeps no reference to it.
   */
  public static void register()
  {
    Util.logFinest("registering refactoringmanager");
    new RefactoringManager();
  }
  
  private RefactoringManager()
  {
    
  }
  
  protected boolean _isRefactoringEnabled()
  {
    return true;
  }
  
  @Override
  public boolean isRefactoringSupported()
  {
    // Refactoring is offered everywhere except in MDS customization mode.
    return !SysIde.getInstance().isMDSCustomizationMode();
  }
  
  /**
   * When the file has no IDE node or the object is new, only the in-memory name changes and no
   * references are updated. preview is passed unchanged to the rename handler.
   */
  public void rename(JboNamedObject jboNamedObject, String newName, boolean preview) throws Exception
  {
    JboBaseObject baseObject = jboNamedObject.getOwningBaseObject();
    URL oldURL = baseObject.getXMLFileURL();
    Node ideNode = NodeFactory.find(oldURL);
    if (ideNode != null && !jboNamedObject.isNew()) {  
      Context ideContext = Context.newIdeContext(ideNode);
      JDevXmlContext xmlContext = XMLSourceNode.getXmlContext(ideContext);   
      XmlModel model = xmlContext.getModel();
      // True when the object being renamed is the file's owning object, whose Name sits on the
      // document's root element.
      boolean isObjectRename = jboNamedObject.equals(baseObject);
      DomPosition pos = null;
      XmlDeclaration decl = null;    
      String oldName = null;
      try {
        // The lock covers only the lookup. It is released in finally before the handler runs, so
        // the handler is never called while this read lock is held.
        model.acquireReadLock();
        
        Attr name = null;
        Element element = model.getDocument().getDocumentElement();
        if (!isObjectRename) {
          // The root is cast to XMLElement because the name fallback in getElement uses its XPath
          // selection.
          element = getElement(jboNamedObject, (XMLElement)element);
        }
        if (element != null) {     
          name = element.getAttributeNodeNS(null, "Name");
          // A missing Name attribute raises an exception here. The catch below logs it and leaves
          // oldName null, so no rename is run and the caller gets an exception.
          oldName = name.getNodeValue();        
          // Position at offset 0 of the Name attribute; the declaration that contains it is the
          // one the rename handler updates.
          pos = DomPositionFactory.createAttributePosition(name, 0);  
          decl = DependencyUtils.findDeclarationContainingPosition(new JDevDependencyContext(), xmlContext, pos);        
        }
      } catch (Exception e) {
        e.printStackTrace();
        Util.logFinest("rename for " + jboNamedObject.getFullName() + " failed: " + e.getMessage());
      } finally {
        model.releaseReadLock();
      }
      
      // A lookup failure is logged and thrown to the caller; no rename happens.
      if (oldName == null || decl == null) {
        Util.logFinest("could not identify attribute to rename " + jboNamedObject.getFullName());
        throw new Exception("could not identify attribute to rename " + jboNamedObject.getFullName());
      } else {
        // For example, an old name Dept gives the title "Rename Dept" from the RENAME pattern.
        String title = Util.getRenameTitle(oldName); 
        renameHandler.executeOperation(xmlContext, ideContext, decl, new ValueInfo(oldName, newName), title, preview);
      }
    } else {
      Util.logFine("new object, no need to rename");
      jboNamedObject.setName(newName);
    }
  }
    
  public void moveReferences(JboBaseObject jboObject, String oldFullName) throws Exception
  {    
    Context context = Util.createNewContext(jboObject);
    context.setProject(Utils.getProject(jboObject.getXMLFileURL()));
    moveHandler.moveReferences(context, jboObject, oldFullName);
  }

  public void changeAttrQueriable(JboEntityAttr eAttr) throws Exception
  {
    JboBaseObject baseObject = eAttr.getAttributeOwner();
    if (baseObject != null) {
      Context context = Util.createNewContext(baseObject);
      context.setProject(Utils.getProject(baseObject.getXMLFileURL()));
      changeAttrQueriableHandler.changeQueriable(context, baseObject, eAttr);
    }
  }
  
  public void ensureUpdated(JboBaseObject jboObject) throws Exception
  {
    moveHandler.ensureUpdated(jboObject);
  }
  
  /**
   * Example: attributes A, B and C, and the dialog for A returns something other than 4. The call
   * for A stores the object name and skips, B matches the stored name and skips, and C skips and
   * clears the field. The prompt appears only for the first attribute and only on the event
   * dispatch thread; off that thread, migration runs for every attribute.
   */
  @Override
  public void updateEnumUsageInSwitchStatements(Project project, JboObject jboObject, JavaClass javaClass, JavaField field)
  {
    ArrayList list = jboObject.getAttributesList();
    String jboObjectName = jboObject.getFullName();
    // An object with no attributes makes this lookup throw.
    JboAttribute firstAttribute = (JboAttribute)list.get(0);

    if ((jboObjectRef != null && jboObjectName.equals(jboObjectRef)) ||
        (firstAttribute.getName().equalsIgnoreCase(field.getName()) && SwingUtilities.isEventDispatchThread() &&  
        DtuUtil.messageBox(null, Res.format(Res.REFACTOR_SWITCH_STATEMENTS, jboObjectName), 12, 3) != 4))
    {
      // Remember the declined object so its remaining attributes are skipped as well
      jboObjectRef = jboObjectName;
      JboAttribute lastAttribute = (JboAttribute)list.get(list.size() - 1);
      if (lastAttribute.getName().equalsIgnoreCase(field.getName())) {
        jboObjectRef = null;
      }
      Util.logFine("skipping enum refactoring for " + jboObject.getFullName() + "." + field.getName());
      return;
    }

    try {
        JdvApplication sysObject = (JdvApplication)jboObject.getApplication().getSysObject();
        Workspace workspace = JdvApplication.getProjectWorkspace(project);
        // Errors from the migration are printed and swallowed, so the caller gets no signal of
        // failure.
        EnumSwitchMigrator.getInstance().updateEnumUsageInSwitchStatements(workspace, project, javaClass, field);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
        
  /**
   * Prefers the element the object already holds; otherwise searches the document for the name.
   */
  private Element getElement(JboNamedObject jboNamedObject, XMLElement root) throws Exception
  {
    Element element = jboNamedObject.getElement();
    if (element == null) {
     return getNamedElement(root, jboNamedObject.getName());      
    }  
    return element;
  }
  
  private Element getNamedElement(XMLElement root, String name) throws Exception
  {
    // Searches the whole document and returns the first element in document order whose Name
    // matches, or null when none does.
    return (Element)root.selectSingleNode("//*[@Name='" + name + "']");
  }
  
}
