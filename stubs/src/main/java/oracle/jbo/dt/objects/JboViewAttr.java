// Stand-in for the host IDE (not the real host): a view object attribute.
package oracle.jbo.dt.objects;

public class JboViewAttr extends JboAttribute {
  private boolean queriable = true;

  public JboView getOwningView() {
    JboBaseObject owner = getOwningBaseObject();
    return owner instanceof JboView ? (JboView) owner : null;
  }

  public JboEntityAttr getEntityAttr() {
    return null;
  }

  public boolean isQueriable() {
    return queriable;
  }

  public void setQueriable(boolean queriable) {
    this.queriable = queriable;
  }
}
