/*
 * Finds places in an entity object's generated Java classes that refer to it, and records them as
 * refactoring usage entries. The shared class walk from the base classes runs first. Only the row
 * class then gets entity-specific entries: the literal passed to findDefObject inside
 * getDefinitionObject, plus attribute, accessor and type entries. For a type declaration, the IDE
 * index is searched for view attributes mapped to the owning entity attribute, and type entries
 * are also added in those views' row classes, row interfaces and client row proxies. Attribute
 * declarations switch resource bundle lookups from the entity to the named attribute.
 */
package oracle.jbo.dt.dependency.java.object;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.bali.xml.gui.jdev.dependency.JDevDependencyContext;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.FindUsagesCallback;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dependency.Scope;
import oracle.ide.index.QueryResult;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.internal.symbol.BlockSym;
import oracle.javatools.parser.java.v2.internal.symbol.TreeSym;
import oracle.javatools.parser.java.v2.internal.symbol.expr.LiteralExpr;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.jbo.dt.dependency.ProjectQueryResult;
import oracle.jbo.dt.dependency.Util;
import oracle.jbo.dt.dependency.java.JavaClassType;
import oracle.jbo.dt.dependency.java.JdfJot;
import oracle.jbo.dt.dependency.java.LiteralUsageEntry;
import oracle.jbo.dt.dependency.xdf.ADFbcDeclaration;
import oracle.jbo.dt.dependency.xdf.AccessorDeclaration;
import oracle.jbo.dt.dependency.xdf.AttributeDeclaration;
import oracle.jbo.dt.dependency.xdf.ObjectDeclaration;
import oracle.jbo.dt.dependency.xdf.TypeDeclaration;
import oracle.jbo.dt.dependency.xdf.Utils;
import oracle.jbo.dt.jdevx.JdvXmlNode;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboAttribute;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboEntity;
import oracle.jbo.dt.objects.JboNamedObject;
import oracle.jbo.dt.objects.JboView;
import oracle.jbo.dt.objects.JboViewAttr;
import oracle.jbodt.common.ResourceOwner;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.refactoring.model.UsageEntry;
import oracle.jdeveloper.refactoring.model.UsageModel;

public class JdfEntity extends JdfBaseObject
{ 
  public JdfEntity()
  {
  }
  
  /**
   * Row, definition and collection classes take their suffix from the application's entity naming
   * settings. Every other class type falls back to the base class, so the switch needs no default.
   */
  public String getSuffix(JavaClassType classType, JboApplication app)
  {
    switch (classType)
    {
      case RowClass:
        return JboEntity.getEntityRowSuffix(app);
      case DefClass:
        return JboEntity.getEntityDefSuffix(app);
      case CollClass:
        return JboEntity.getEntityCollSuffix(app);
    }
    return super.getSuffix(classType, app);
  }
  
  /**
   * The base pass runs for every class type this is called with. The entity-specific entries below
   * are added only when the class is the row class.
   */
  public void createClassUsages(Project project, UsageModel um, 
                                JavaClassType cls, JboBaseObject object, 
                                ADFbcDeclaration decl, String className,
                                URL url, JavaClass javaClass)
  {
    // Do the common parts
    super.createClassUsages(project, um, cls, object, decl, className, url, javaClass);
    
    // Do the Entity-specific parts
    if (cls.equals(JavaClassType.RowClass))
    {
      // These checks are separate ifs rather than an else chain, so a declaration that is an
      // instance of several declaration types gets an entry for each.
      if (decl instanceof ObjectDeclaration)
        createDefObjectEntry(project, um, cls, object, decl, url, javaClass);
      
      if (decl instanceof AttributeDeclaration)
        createAttributeEntry(project, um, object, decl, javaClass);
  
      if (cls.isRowLevel() && decl instanceof AccessorDeclaration)
        createAccessorEntry(project, um, object, decl, javaClass);
      
      // The type declaration names the attribute that owns it. That name is resolved on this
      // entity so the type entry is tied to the attribute's row class code.
      if (decl instanceof TypeDeclaration)
      {
        TypeDeclaration typeDecl = (TypeDeclaration) decl;
        String attrName = typeDecl.getOwningAttribute();
        JboAttribute entityAttribute = findAttribute(object, attrName);
        createTypeEntry(project, um, entityAttribute, typeDecl, javaClass);
      }
    }
  }

  /**
   * Only type declarations produce Java usages here, and they land in view object classes rather
   * than entity classes. Any other declaration is ignored.
   */
  public void createJavaUsages(Project project, UsageModel um, 
                               JboBaseObject object, ADFbcDeclaration decl)
  {
    if (decl instanceof TypeDeclaration)
    {
      TypeDeclaration typeDecl = (TypeDeclaration) decl;
      String attrName = typeDecl.getOwningAttribute();
      JboAttribute entityAttribute = findAttribute(object, attrName);
      createViewObjectTypeEntries(um, entityAttribute, typeDecl);
    }
  }
  
  /**
   * For an attribute declaration, the object handed to the base lookup becomes the entity
   * attribute named by the declaration's reference value, so that attribute's resource bundle keys
   * are searched. Every other declaration keeps the entity itself.
   */
  public void createResourceBundleUsages(Project project, UsageModel um, 
                                         JboNamedObject obj, 
                                         ADFbcDeclaration decl, 
                                         FindUsagesCallback cb)
  {
    Object o = obj;
    if (decl instanceof AttributeDeclaration)
    {
      JboEntity entity = (JboEntity) obj;
      DependencyContext ctx = new JDevDependencyContext();
      String attrName = decl.getReferenceValue(ctx);
      o = entity.findAttributeByName(attrName);
    }
    // The cast is needed because the target is held as Object so it can be either the entity or
    // one of its attributes.
    super.createResourceBundleUsages(project, um, (JboNamedObject) o, decl, cb);
  }

  /**
   * An attribute reports its own resource owner; anything else is resolved by the base class.
   */
  protected ResourceOwner getResourceOwner(JboNamedObject obj)
  {
    if (obj instanceof JboAttribute)
      return ((JboAttribute) obj).getResourceOwner();
    return super.getResourceOwner(obj);
  }
  
  /**
   * Each view attribute mapped to the entity attribute is checked in three view classes: the row
   * class, the row interface and the client row proxy. A fresh view handler answers the naming and
   * location questions for each one.
   */
  private void createViewObjectTypeEntries(UsageModel um, 
                                           JboAttribute entityAttribute,
                                           TypeDeclaration typeDecl)
  {
    ArrayList<JboViewAttr> viewAttributes = findViewAttributes(entityAttribute);
    
    for (JboViewAttr viewAttr : viewAttributes)
    {
      JboView view = viewAttr.getOwningView();
      JdfView viewHandler = new JdfView();
      createViewObjectTypeEntries(um, typeDecl, viewAttr, view, viewHandler, JavaClassType.RowClass);
      createViewObjectTypeEntries(um, typeDecl, viewAttr, view, viewHandler, JavaClassType.RowInterface);
      createViewObjectTypeEntries(um, typeDecl, viewAttr, view, viewHandler, JavaClassType.ClientRowProxy);
    }
  }
  
  /**
   * A class type the view does not generate is skipped. The project is derived from the class URL,
   * not passed in, so the entry belongs to the view's own project. No entry is created unless both
   * the source file and the named class are found.
   */
  private void createViewObjectTypeEntries(UsageModel um, 
                                           TypeDeclaration typeDecl, 
                                           JboViewAttr viewAttr, JboView view, 
                                           JdfView viewHandler, 
                                           JavaClassType classType)
  {
    if (viewHandler.isClassGenerated(view, classType))
    {
      String className = viewHandler.getClassName(view, classType);
      URL classUrl = viewHandler.getClassURL(view, classType);
      Project project = Utils.getProject(classUrl);
      JavaManager javaManager = JavaManager.getInstance(project);
      SourceFile javaSourceFile = javaManager.getSourceFile(classUrl);
      JavaClass javaClass = (javaSourceFile != null) ? 
                            javaSourceFile.getClass(className) : null;
      if (javaClass != null)
      {
        createTypeEntry(project, um, viewAttr, typeDecl, javaClass);
      }
    }
  }

  /**
   * Queries the index across the whole active workspace for attribute references carrying the
   * entity attribute's name. Because that query matches by name, the equality check below filters
   * out same-named attributes of other entities. Any exception for one reference is printed and
   * the loop moves on to the next.
   */
  private ArrayList<JboViewAttr> findViewAttributes(JboAttribute entityAttribute)
  {
    Collection<ProjectQueryResult> references = 
      Util.getIndexedReferences(new Scope(Ide.getActiveWorkspace()), 
                                new FindUsagesCallback(), 
                                "ADF_BC_ATTR_REF", 
                                entityAttribute.getName(), null);
    ArrayList<JboViewAttr> viewAttributes = new ArrayList<JboViewAttr>();
    for (ProjectQueryResult reference : references)
    {
      try
      {
        // find all view objects that use attributes from the
        // entity and collect the view attributes that point to
        // this entity attribute
        QueryResult q = reference.getQueryResult();
        Object o = NodeFactory.findOrCreate(q.getURL());
        if (o instanceof JdvXmlNode)
        {
          Context ideContext = Context.newIdeContext(((JdvXmlNode) o));
          // The reference's project is set on the context so the XML model is resolved within the
          // project where the reference was found.
          ideContext.setProject(reference.getProject());
          XmlContext xmlContext = JdvXmlNode.getXmlContext(ideContext);
          JboBaseObject view = Utils.getJboBaseObject(xmlContext.getModel());
          if (view instanceof JboView)
          {
            JboViewAttr[] attrs = ((JboView) view).getAttributes();
            for (int i=0; i<attrs.length; i++)
            {
              // The contains check keeps the list free of duplicates when several index hits lead
              // to the same view attribute.
              if (!viewAttributes.contains(attrs[i]) &&
                  entityAttribute.equals(attrs[i].getEntityAttr()))
                viewAttributes.add(attrs[i]);
            }
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return viewAttributes;
  }
  
  /**
   * The body block is taken as the last contained element of getDefinitionObject. Each top-level
   * statement is searched for a literal inside an EntityDefImpl.findDefObject call that matches
   * the entity's full name, and every hit adds one entry. If the method is absent, nothing is
   * recorded.
   */
  private void createDefObjectEntry(Project project, UsageModel um, 
                                    JavaClassType cls, JboBaseObject object,
                                    ADFbcDeclaration decl, URL url, 
                                    JavaClass javaClass)
  {
    // The def objects always show up in EntityImpl in the
    // getDefinitionObject() method. The usage always goes in
    // the same place (the call to findDefObject).
    JavaMethod getDefinitionObject =
      javaClass.getDeclaredMethod("getDefinitionObject", null);
    if (getDefinitionObject == null)
      return;

    SourceElement se = getDefinitionObject.getSourceElement();
    SourceElement[] children = se.getContainedElements();
    // This relies on the method's last contained element being its body block; any other element
    // type would fail the cast.
    BlockSym codeSegment = (BlockSym) children[children.length - 1];

    // Find the right statement in the code and create 
    // a usage entry for it.
    Iterator statements = codeSegment.getChildren().iterator();

    // The comparable matches a literal against the object's full package-qualified name, not its
    // short name.
    Comparable c = new JdfBaseObject.LiteralComparable(object.getFullName());
    while (statements.hasNext())
    {
      Object statement = statements.next();
      if (statement instanceof TreeSym)
      {
        List stmtChildren = ((TreeSym) statement).getChildren();
        LiteralExpr literalRef =
          JdfJot.getLiteralExpr(stmtChildren, new String[]
                                { "EntityDefImpl", "findDefObject" }, c);
        if (literalRef != null)
        {
          // The entry spans only the short name. For example, with found text "pkg.Dept",
          // lastIndexOf gives 3, so start is 4; the offset becomes literal start + 4 + prefix
          // length, and the length is 4 for "Dept".
          String prefix = getPrefix(object, cls);
          String text = object.getName();
          int offset = literalRef.getStartOffset();
          String foundText = literalRef.getText();
          int start = foundText.lastIndexOf('.') + 1;  // 0 if there is no '.'
          offset = offset + start + prefix.length();
          int length = text.length();
          UsageEntry entry = 
            new LiteralUsageEntry(project, url, offset, length, text, decl);
          um.addUsageEntry(entry);
        }
      }
    }
  }  

  /**
   * An entity message bundle is accepted when it is named after the entity plus "ImplMsgBundle",
   * e.g. "Dept" gives "DeptImplMsgBundle". This lets it pass even when it differs from the
   * expected name.
   */
  protected boolean isMsgBundleClassName(JavaClassType cls, String className, String objName)
  {
    if (cls.equals(JavaClassType.MsgBundleClass) && 
        className.equals(objName + "ImplMsgBundle"))
      return true;
    return false;
  }
}
