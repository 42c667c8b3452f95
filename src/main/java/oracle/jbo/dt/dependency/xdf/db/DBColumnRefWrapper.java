/*
 * Database reference to a column, built through the protected parent constructor with type COLUMN
 * and the given table name as its parent.
 */
package oracle.jbo.dt.dependency.xdf.db;

import oracle.bali.xml.model.XmlContext;
import oracle.javatools.db.DBObjectProvider;

import org.w3c.dom.Node;

public class DBColumnRefWrapper extends DBObjectRefWrapper
{
  public DBColumnRefWrapper(XmlContext xmlContext, Node node, int start, int end, 
                            DBObjectProvider pro, String tableName)
  {
    super(xmlContext, node, start, end, pro, "COLUMN", tableName);
  }
}
