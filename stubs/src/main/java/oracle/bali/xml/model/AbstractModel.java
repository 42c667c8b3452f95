// Stand-in for the host IDE (not the real host): base of the XML document models.
package oracle.bali.xml.model;

import org.w3c.dom.Document;

public abstract class AbstractModel {
  private final Selection selection = new Selection();

  public abstract Document getDocument();

  public abstract XmlContext getContext();

  public Selection getSelection() {
    return selection;
  }

  public abstract DomModel getDomModel();

  /** Handed on to DomRange.create. */
  public Object getTreeTraversal() {
    return null;
  }
}
