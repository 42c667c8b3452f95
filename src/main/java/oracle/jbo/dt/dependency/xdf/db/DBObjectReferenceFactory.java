/*
 * Creates references from attribute values that name database tables or views to objects in the
 * offline database the project configures. getDBContext reads the application's project XML to
 * find the offline connection name, locates that connection's provider and wraps its file in an
 * IDE context. getDBObjectProvider turns that context into a DBObjectProvider, and each reference
 * is a DBObjectRefWrapper built from it. A failure anywhere on that path yields no provider and so
 * no references. getIndexEntries indexes the object name separately, so references can be found
 * without opening each file.
 */
package oracle.jbo.dt.dependency.xdf.db;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.indexing.IndexingFactory;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.Reference;
import oracle.bali.xml.model.dependency.ReferenceFactory;
import oracle.ide.Context;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBObjectProviderFactory;
import oracle.jbo.dt.dependency.Constants;
import oracle.jbo.dt.dependency.xdf.Utils;
import oracle.jbo.dt.objects.DBObjectType;
import oracle.jdeveloper.offlinedb.OfflineDBObjectProvider;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Referece factory for db objects like  <code>table</code> and <code>view</code>.
 */
public class DBObjectReferenceFactory extends ReferenceFactory 
  implements Constants, IndexingFactory
{
  /**
   * Attribute on an Entity element that selects the database object type.
   */
  private static final String A_DB_OBJECT_TYPE = "DBObjectType"; // NOI18N
  private static final String E_DESIGN_TIME = "DesignTime"; // NOI18N
  
  public DBObjectReferenceFactory()
  {
    super();
  }

  @Override
  public Collection<Reference> getReferences(XmlContext context, Node node, 
                                             String value_)
  {
    // The reference covers the whole value; DBObjectRefWrapper treats the text before the last dot
    // as the schema and otherwise uses the provider's default schema.
    return getIndexedReferences(context, node, 0/* startIdx */, value_.length());
  }
  
  public Collection<Reference> getIndexedReferences(XmlContext context, Node node, 
                                                    int start, int end)
  {
    Collection<Reference> references = new ArrayList<Reference>();
    DBObjectProvider pro = getDBObjectProvider(context);
    if (pro != null)
    {
      String type = getDBObjectType(node);
      references.add(new DBObjectRefWrapper(context, node, start, end, pro, type));
    }
    return references;
  }

  /**
   * Returns null when no database context is found or the provider lookup throws;
   * DBColumnReferenceFactory depends on this null as well.
   */
  protected final DBObjectProvider getDBObjectProvider(XmlContext xmlContext)
  {
    Context dbContext = getDBContext(xmlContext);
    if (dbContext != null)
    {
      Object identifier = dbContext.getNode().getURL();
      try
      {
        return DBObjectProviderFactory.findOrCreateProvider(identifier);
      }
      catch (DBException e)
      {
        return null;
      }
    }
    return null;
  }
  
  public static Context getDBContext(XmlContext xmlContext)
  {
    URL url = null;
    String offLineName = null;
    XmlModel jpxModel = null;
    try
    {
      // Any failure from here until the loop ends, such as a missing application or DesignTime
      // element, is swallowed and leaves offLineName null, so the method returns null.
      URL jpxURL = Utils.getJboBaseObject(xmlContext.getModel()).getApplication().getXMLFileURL();
      oracle.ide.model.Node jpxNode = NodeFactory.findOrCreate(jpxURL);
      Context jpxContext = Context.newIdeContext(jpxNode);
      
      jpxModel = XMLSourceNode.getXmlContext(jpxContext).getModel();
      // The read lock is released in the finally block, which checks jpxModel for null because a
      // failure before this point leaves nothing to release.
      jpxModel.acquireReadLock();
      Element jboProject = jpxModel.getDocument().getDocumentElement();
      // currently only offline db object provider is supported
      NodeList dt = jboProject.getElementsByTagName(E_DESIGN_TIME);
      // An absent DesignTime element makes item(0) null. The resulting exception is swallowed
      // below and leaves offLineName null.
      if (dt != null)
      {
        NodeList attrs = dt.item(0).getChildNodes();

        for (int i = 0, length = attrs.getLength(); i < length; i++)
        {
          // Skips the text (indentation) and comments between the entries.
          if (!(attrs.item(i) instanceof Element))
            continue;
          Element attr = (Element) attrs.item(i);
          // Only the first entry named _OfflineConnection is used.
          if ("_OfflineConnection".equals(attr.getAttributeNS(null, "Name")))
          {
            offLineName = attr.getAttributeNS(null, "Value");
            break;
          }
        }
      }
    }
    catch (Exception e)
    {
    }
    finally
    {
      if (jpxModel != null)
        jpxModel.releaseReadLock();
    }
    if (offLineName != null)
    {
      Project project = Utils.getProject(xmlContext.getURL());
      OfflineDBObjectProvider pro = OfflineDBObjectProvider.findProviderByName(project,
                                                                               offLineName);
      // If no provider has that name, url stays null and the method returns null.
      url = pro == null ? null : pro.getURL();
    }
    // The provider's file must exist before a node is created for it; a failure while creating the
    // node is printed and also gives null.
    if (url != null && URLFileSystem.exists(url))
    {
      try
      {
        oracle.ide.model.Node dbNode = NodeFactory.findOrCreate(url);
        return Context.newIdeContext(dbNode);
      }
      catch (Exception e1)
      {
        e1.printStackTrace();
      }
    }
    return null;
  }
  
  /**
   * Assumes the node is an Attr; only Entity elements read DBObjectType, so every other element is
   * treated as a table.
   */
  private String getDBObjectType(Node node)
  {
   Element element = ((Attr) node).getOwnerElement();
   if ("Entity".equals(element.getNodeName()))
   {
     String type = element.getAttributeNS(null, A_DB_OBJECT_TYPE);
     return DBObjectType.getDbName(type);
   }
   return DBObjectType.TABLE.getDbName();
  }

  @Override
  public List<IndexEntry> getIndexEntries(QualifiedName elementQN, 
                                          QualifiedName attrQN, String value_)
  {
    List<IndexEntry> entries = new ArrayList<IndexEntry>();
    int idx = value_.lastIndexOf(".");
    // Indexes only the part after the last dot, the object name that DBObjectReferenceProvider
    // looks up. For "HR.EMP" the entry is "EMP", from 3 to 6; with no dot it starts at 0.
    entries.add(new IndexEntry(DBObjectRefWrapper.KEY, value_.substring(idx + 1),  idx + 1/* start */, 
                               value_.length()/* end */));
    return entries;
  }
}
