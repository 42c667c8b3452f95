// Stand-in for the host IDE (not the real host): base of the XML document models.
package oracle.bali.xml.model;

import org.w3c.dom.Document;

public abstract class AbstractModel {
  private final Selection selection = new Selection();

  public Document getDocument() {
    return null;
  }

  public XmlContext getContext() {
    return null;
  }

  public Selection getSelection() {
    return selection;
  }

  public DomModel getDomModel() {
    return null;
  }

  /** Handed on to DomRange.create. */
  public Object getTreeTraversal() {
    return null;
  }
}
