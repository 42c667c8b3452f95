package oracle.jbo.dt.dependency.xdf.db;

import java.net.URL;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.gui.jdev.dependency.JDevDependencyContext;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.ide.Context;
import oracle.ide.dependency.Reference;
import oracle.ide.dependency.SourceReference;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectProvider;
import oracle.jbo.dt.dependency.xdf.ADFbcReference;
import oracle.jbo.dt.objects.DBObjectType;
import oracle.jdeveloper.db.dependency.DBObjectDeclaration;
import oracle.jdeveloper.db.dependency.DBObjectDeclarationFactory;

import org.w3c.dom.Node;

/**
 * XML reference to a database object, backed by a DBObjectDeclaration.
 */

public class DBObjectRefWrapper extends ADFbcReference
{
  /**
   * Stays null when dbType is null or declaration creation fails. In that case the reference
   * matches nothing and findDeclaration returns null.
   */
  protected DBObjectDeclaration dbDecl;
  /**
   * One key is shared by the table and column factories and by DBObjectReferenceProvider's index
   * lookup.
   */
  public static final String KEY = "db-table"; // NOI18N

  /**
   * Create a JDev XML reference.
   *
   * @param xmlContext The XML context for the reference
   * @param node The DOM node for the reference
   * @param startIndex The start offset for the reference
   * @param endIndex The end offset for the reference
   * @param dbObjectProv The DBObjectProvider
   * @param dbType The DBObjectType of the referenced declaration
   */
  public DBObjectRefWrapper(XmlContext xmlContext, Node node, int startIndex, int endIndex,
                            DBObjectProvider dbObjectProv, String dbType)
  {
	  super(xmlContext, node, startIndex, endIndex);
	    
	    // A null type builds no declaration.
	    if (dbType != null)
	    {
	      String value = node.getNodeValue();
	      // The name is the [startIndex, endIndex) slice of the node value, so both indices must
	      // fall inside it.
	      String name = value.substring(startIndex, endIndex);
	      init(name, dbObjectProv, dbType, null, null);
	    }
  }

  /**
   * @param xmlContext See super method.
   * @param node See super method.
   * @param startIndex See super method.
   * @param endIndex See super method.
   * @param dbObjectProv The DBObjectProvider
   * @param dbType The DBObjectType of the referenced declaration
   * @param parentName The parent of the referenced DB object.
   *        e.g. the TABLE_NAME of a column reference.
   */
  protected DBObjectRefWrapper(XmlContext xmlContext, Node node, int startIndex, int endIndex, 
                               DBObjectProvider dbObjectProv, String dbType, String parentName)
  {
    super(xmlContext, node, startIndex, endIndex);
    
    if (dbType != null)
    {
      String value = node.getNodeValue();
      String childName = value.substring(startIndex, endIndex);
      // The referenced object is a TABLE named by parentName, which goes through init's schema
      // split, with childName as the child of type dbType. For example, "HR.EMP" gives schema HR
      // and table EMP.
      init(parentName, dbObjectProv, DBObjectType.TABLE.getDbName(), childName, dbType);
    }
  }
  
  protected void init(String name, DBObjectProvider dbObjectProv, 
                      String dbObjType, String childName, String childType)                   
  {
    try
    {
      // Splits at the last dot, so "HR.EMP" gives schema "HR" and object "EMP". With no dot, or a
      // dot only at index 0, the whole name is used with the provider's default schema. name must
      // not be null.
      int idx = name.lastIndexOf(".");
      String objectName = idx > 0 ? name.substring(idx + 1) : name;
      String schemaName = getSchemaName(dbObjectProv, name, idx);
      dbDecl = 
        DBObjectDeclarationFactory.getInstance().createDeclaration(dbObjectProv, schemaName, 
                                                                   dbObjType, objectName,
                                                                   childType, childName);
    }
    catch (DBException e)
    {
      // On a DBException, dbDecl keeps its previous value, which is null when called from a
      // constructor.
      e.printStackTrace();
    }
  }

  private String getSchemaName(DBObjectProvider pro, String name, int idx)
    throws DBException
 {
    if (idx > 0)
    {
      return name.substring(0, idx);
    }
    return pro.getDefaultSchema().getName();
  }
  
  public Reference getDBRef()
  {
    // Each call creates a new IDE reference over this file and range.
    return new MyReference(this, this.getFileURL(), getStartIndex(), getEndIndex());
  }

  /**
   * Check whether the other declaration is for this reference. The declarations
   * are compared with equals, a DBObjectDeclWrapper by the declaration it wraps.
   * @param dc  see super method
   * @param decl  see super method
   * @return  see super method
   */
  public boolean isReferenceFor(DependencyContext dc, Declaration decl)
  {
    oracle.ide.dependency.Declaration otherdbDecl = 
      decl instanceof oracle.ide.dependency.Declaration ? 
        (oracle.ide.dependency.Declaration) decl :
      decl instanceof DBObjectDeclWrapper ? ((DBObjectDeclWrapper) decl).getDBDeclaration() : null;
    // Matches only when both declarations are non-null and equal.
    return dbDecl != null && otherdbDecl != null && dbDecl.equals(otherdbDecl);
  }

  public Declaration findDeclaration(DependencyContext dc)
  {
    return DBObjectDeclWrapper.resolve(dbDecl);
  }

  // Converts a DOM position to a text offset while holding the model's read lock.
  private int getTextOffset(DependencyContext dc, DomPosition pos)
  {
    XmlModel model = getXmlContext(dc).getModel();
    try
    {
      model.acquireReadLock();
      return model.getDomModel().getTextOffset(pos);
    }
    finally
    {
      model.releaseReadLock();
    }
  }
  
  /**
   * IDE-side view of the wrapper. It provides no resolution, workspace or project, and show does
   * nothing. Matching uses the wrapper's current dbDecl.
   */
  private static class MyReference implements SourceReference, Reference
  {
	private DBObjectRefWrapper xmlRef;
    private URL url;
    private int start;
    private int end;

    public MyReference(DBObjectRefWrapper xmlRef, URL url, int start, int end)
    {
      this.xmlRef = xmlRef;
      this.url = url;
      this.start = start;
      this.end = end;
    }
    
    public URL getURL()
    {
      return url;
    }

    public void show()
    {
      
    }

    public oracle.ide.dependency.Declaration resolve(Context context)
    {
      return null;
    }

	@Override
	public boolean isReferenceTo(Context context,
			oracle.ide.dependency.Declaration declaration) {
	    return xmlRef.dbDecl != null && xmlRef.dbDecl.equals(declaration);
	    }

    public Workspace getWorkspace()
    {
      return null;
    }

    public Project getProject()
    {
      return null;
    }

    /**
     * Returns the start offset for this reference.
     * @return start offset
     */
    public int getStartOffset()
    {
      // The offset is computed on each call from the current DOM range, using a new dependency
      // context.
      JDevDependencyContext dc = new JDevDependencyContext();
      DomPosition pos = xmlRef.getDomRange(dc).getStart().getInsidePosition();
      
      return xmlRef.getTextOffset(dc, pos);
    }

    /**
     * Returns the end offset for this reference.
     * @return end offset
     */
    public int getEndOffset()
    {
      JDevDependencyContext dc = new JDevDependencyContext();
      DomPosition pos = xmlRef.getDomRange(dc).getEnd().getInsidePosition();
      
      return xmlRef.getTextOffset(dc, pos);
    }
  }  
}
