// Stand-in for the host IDE (not the real host): an association between entity objects.
package oracle.jbo.dt.objects;

public class JboAssociation extends JboBaseObject {
}
