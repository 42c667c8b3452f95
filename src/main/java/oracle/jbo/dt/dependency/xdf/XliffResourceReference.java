/*
 * Id reference to an XLIFF resource; on rename it rewrites the referenced span of the attribute
 * text in place, and it exposes its file URL and referenced name through the two
 * underscore-prefixed accessors.
 */
package oracle.jbo.dt.dependency.xdf;

import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.ValueInfo;
import oracle.bali.xml.model.dependency.id.IdReference;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;

/**
 * Reference to an xliff resource.
 */
public class XliffResourceReference extends IdReference
{
  public XliffResourceReference(XmlContext xmlContext, Node node, int startIndex, int endIndex)
  {
    super(xmlContext, node, startIndex, endIndex);
  }
  
  /**
   * Only attribute nodes are rewritten; for any other node the call does nothing.
   */
  protected void updateValue(DependencyContext context, ValueInfo value)
  {
    Node node = getNode(context);
    if (node instanceof Attr)
    {
      String currValue = DomUtils.getTextNodeValue(node);
      StringBuilder builder = new StringBuilder(currValue);
      int start = getStartIndex();
      int end = getEndIndex();      
      
      String oldValue = value.getOldValue();
      String newValue = value.getNewValue();
      
      // handle code move case
      if (oldValue.lastIndexOf('.') > -1 && newValue.lastIndexOf('.') > -1)
      {
        String parentName = Utils.getParentName(oldValue);
        String newParentName = Utils.getParentName(newValue);
        if (!parentName.equals(newParentName))
        {
          int delta = Utils.getStartIndex(oldValue);
          start -= delta;
        }
      }

      // Replaces the characters from start up to end with the whole new value, then writes the
      // text back to the node.
      builder.replace(start, end, value.getNewValue());
      
      node.setNodeValue(builder.toString());
    }
  }
  
  public String _getRefFile()
  {
    return getFileURL().toExternalForm();
  }
  
  public String _getRefName(DependencyContext ctx)
  {
    return getValue(getNode(ctx));
  }
}
