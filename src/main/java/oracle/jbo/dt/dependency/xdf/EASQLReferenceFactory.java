/*
 * Specializes SQL reference handling so that the SQL is resolved against the business component
 * named by the owning element's Owner attribute, not against the file that holds the attribute.
 * Entity and alias references are suppressed. The FROM list is built from the DBObjectName and
 * AliasName attributes on that component's root element.
 */
package oracle.jbo.dt.dependency.xdf;

import java.util.ArrayList;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.Reference;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** SQL references resolved against the entity object named by the "Owner" attribute */
public final class EASQLReferenceFactory extends SQLReferenceFactory
{
  /**
   * Both this override and getFromList reach the Owner component through the private lookup below.
   */
  protected XmlContext getXmlContext(XmlContext xmlContext, Attr attr)
  {
    final Element element = attr.getOwnerElement();
    return getXmlContext(element);
  }

  /**
   * Do not add entity and alias references
   */
  protected void addEntityReferences(XmlContext xmlContext, Node current,
    ArrayList<Reference> result, String defObject, int parentEnd,int nameStart)
  {
  }

  /**
   * The owner's root element is read inside a read-only task, and the result joins the two
   * attributes with a space, e.g. "EMP Emp".
   */
  protected String getFromList(Element sqlQueryElement)
  {
    final XmlContext xmlContext = getXmlContext(sqlQueryElement);
    return new ReadOnlyTask<String>()
    {
      protected String runImpl(XmlModel owningModel)
      {
        final Element entityObject = owningModel.getDocument().
          getDocumentElement(); //EntityObject
        String dbName = entityObject.getAttributeNS(null, "DBObjectName");
        String aliasName = entityObject.getAttributeNS(null, "AliasName");
        return dbName + ' ' + aliasName;
      }
    }.run(xmlContext);
  }
 
  /**
   * Owner holds a full object name, which Utils resolves to that object's XML context.
   */
  private XmlContext getXmlContext(final Element sqlQueryElement)
  { 
    final String fullQueryObjectName = sqlQueryElement.getAttributeNS(null,
      "Owner");
    return Utils.findBusinessComponentContext(fullQueryObjectName);
  }
}
