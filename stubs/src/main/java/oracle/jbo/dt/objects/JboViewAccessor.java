// Stand-in for the host IDE (not the real host): a view accessor of a business component.
package oracle.jbo.dt.objects;

public class JboViewAccessor extends JboNamedObject {
  public JboView getView() {
    return null;
  }
}
