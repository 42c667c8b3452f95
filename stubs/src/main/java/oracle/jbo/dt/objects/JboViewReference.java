// Stand-in for the host IDE (not the real host): a reference to a view object usage.
package oracle.jbo.dt.objects;

public class JboViewReference extends JboObjectReference {
}
