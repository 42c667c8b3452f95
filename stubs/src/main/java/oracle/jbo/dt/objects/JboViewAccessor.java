// Stand-in for the host IDE (not the real host): a view accessor of a business component.
package oracle.jbo.dt.objects;

public class JboViewAccessor extends JboNamedObject {
  /** The view object named by the accessor's ViewObjectName. */
  public JboView getView() {
    JboBaseObject view = referencedObject("ViewObjectName");
    return view instanceof JboView ? (JboView) view : null;
  }
}
