// Stand-in for the host IDE (not the real host): navigator container of business component nodes.
package oracle.jbo.dt.jdevx.ui;

public class JdxNode {
}
