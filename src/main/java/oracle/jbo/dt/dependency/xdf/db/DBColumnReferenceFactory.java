/*
 * Turns an attribute value naming a column into a database reference under the table named by the
 * owner element's TableName attribute. It indexes the whole value under the database-object key so
 * that DBObjectReferenceProvider can find it by name.
 */
package oracle.jbo.dt.dependency.xdf.db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.indexing.IndexingFactory;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.Reference;
import oracle.javatools.db.DBObjectProvider;
import oracle.jbo.dt.dependency.Constants;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;

/**
 * Referece factory for db objects like <code>column</code>.
 */
public class DBColumnReferenceFactory extends DBObjectReferenceFactory 
  implements Constants, IndexingFactory
{
  public DBColumnReferenceFactory()
  {
    super();
  }

  @Override
  public Collection<Reference> getReferences(XmlContext context, Node node, 
                                             String value_)
  {
    // Without a database provider for the project, no references are made; the node is assumed to
    // be an Attr.
    DBObjectProvider pro = getDBObjectProvider(context);
    if (pro != null)
    {
      String tableName = ((Attr) node).getOwnerElement().getAttributeNS(null, "TableName");
      // The reference spans the whole value, so for "DEPTNO" it runs from 0 to 6.
      return getIndexedReferences(context, node, 0/* startIdx */, value_.length(), tableName);
    }
    else
    {
      return Collections.emptyList();
    }
  }
  
  public Collection<Reference> getIndexedReferences(XmlContext context, Node node, 
                                                    int start, int end, String tableName)
    {
      Collection<Reference> references = new ArrayList<Reference>();
      DBObjectProvider pro = getDBObjectProvider(context);
      if (pro != null)
      {
        // Builds the wrapper with type COLUMN and the table as parent, the same arguments
        // DBColumnRefWrapper passes.
        references.add(new DBObjectRefWrapper(context, node, start, end, pro, 
                                              "COLUMN",
                                              tableName));
      }
      return references;
    }

  @Override
  public List<IndexEntry> getIndexEntries(QualifiedName elementQN,
                                          QualifiedName attrQN, String value_)
  {
    List<IndexEntry> entries = new ArrayList<IndexEntry>();
    // Unlike the table factory, the whole value is indexed, and no part before a dot is removed.
    entries.add(new IndexEntry(DBObjectRefWrapper.KEY, value_, 0/* start */, value_.length()/* end */));
    return entries;
  }
}
