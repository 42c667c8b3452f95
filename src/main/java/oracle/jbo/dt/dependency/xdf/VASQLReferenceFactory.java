/*
 * Resolves SQL references for elements that name a view object: the XML context is not the current
 * document but the one found from the element's ViewObjectName attribute. Entity references are
 * added under that model's read lock, and the FROM list is read from that document's root element
 * in a read-only task. When no context can be found a warning is logged and entity references are
 * skipped.
 */
package oracle.jbo.dt.dependency.xdf;

import java.util.ArrayList;
import java.util.logging.Level;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.Reference;
import oracle.jbo.dt.dependency.Util;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class VASQLReferenceFactory extends SQLReferenceFactory 
{
  /**
   * The context comes from the owner element's ViewObjectName rather than from the document
   * holding the attribute.
   */
  protected XmlContext getXmlContext(XmlContext xmlContext, Attr attr) 
  {
    Element element = attr.getOwnerElement();
    return getXmlContext(element);
  }
  
    /**
     * A null context means the view object was not found; the call returns without adding
     * references.
     */
    protected void addEntityReferences(XmlContext xmlContext, Node node, 
                                       ArrayList<Reference> references, String entityName, int startIndex, 
                                       int endIndex) {
        if(xmlContext == null) 
        {
          Util.log(Level.WARNING, "no xmlcontext available, references are skipped");
          return; 
        }
      try
      {
        // The read lock is on the referenced view object's model, not on the model being edited,
        // and is released in finally.
        xmlContext.getModel().acquireReadLock();    
        super.addEntityReferences(xmlContext, node, references, entityName, startIndex, endIndex);
      }
      finally
      {
        xmlContext.getModel().releaseReadLock();
      }
    } 
    
    protected String getFromList(Element element)
    {
      XmlContext xmlContext = getXmlContext(element);
      return new ReadOnlyTask<String>()
     {
       protected String runImpl(XmlModel model) 
       {
            Element viewObject = model.getDocument().getDocumentElement();
            // The root element of the referenced view object's document is passed to the
            // superclass, not the element that was given.
            return VASQLReferenceFactory.super.getFromList(viewObject);
       }
     }.run(xmlContext);
    } 

    
    private XmlContext getXmlContext(Element element) 
    {
      String viewObjectName = element.getAttributeNS(null, "ViewObjectName");
      // Lookup uses the IDE's current project, and a missing view object gives null after the
      // warning.
      XmlContext xmlContext = Utils.findBusinessComponentContext(viewObjectName);
      if (xmlContext == null) 
      {
         Util.log(Level.WARNING, "no xmlcontext available for " + viewObjectName);
      }
      return xmlContext;
    }
    
}
