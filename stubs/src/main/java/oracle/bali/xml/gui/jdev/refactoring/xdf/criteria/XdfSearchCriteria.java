// Stand-in for the host IDE (not the real host): search criteria of a refactoring on an XML declaration or node.
package oracle.bali.xml.gui.jdev.refactoring.xdf.criteria;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.dependency.ValueInfo;
import oracle.bali.xml.model.dependency.XmlDeclaration;
import oracle.jdeveloper.refactoring.model.SearchCriteria;

import org.w3c.dom.Node;

public class XdfSearchCriteria extends SearchCriteria {
  private final JDevXmlContext context;
  private final int searchType;
  private XmlDeclaration xmlDeclaration;
  private ValueInfo valueInfo;
  private Node deleteNode;
  private boolean deleteSelection;
  private String displayName;

  /** searchType is the command id of the refactoring. */
  public XdfSearchCriteria(JDevXmlContext context, int searchType) {
    this.context = context;
    this.searchType = searchType;
  }

  public JDevXmlContext getContext() {
    return context;
  }

  public int getSearchType() {
    return searchType;
  }

  public XmlDeclaration getXmlDeclaration() {
    return xmlDeclaration;
  }

  public void setXmlDeclaration(XmlDeclaration xmlDeclaration) {
    this.xmlDeclaration = xmlDeclaration;
  }

  public ValueInfo getValueInfo() {
    return valueInfo;
  }

  public void setValueInfo(ValueInfo valueInfo) {
    this.valueInfo = valueInfo;
  }

  public Node getDeleteNode() {
    return deleteNode;
  }

  public void setDeleteNode(Node deleteNode) {
    this.deleteNode = deleteNode;
  }

  public boolean getDeleteSelection() {
    return deleteSelection;
  }

  public void setDeleteSelection(boolean deleteSelection) {
    this.deleteSelection = deleteSelection;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  @Override
  public String getShortTitle() {
    return displayName;
  }

  @Override
  public String getLongTitle() {
    return displayName;
  }
}
