// Stand-in for the host IDE (not the real host): a view link between view objects.
package oracle.jbo.dt.objects;

public class JboViewLink extends JboBaseObject {
}
