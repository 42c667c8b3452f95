// Stand-in for the host IDE (not the real host): node of a .xcfg configuration file.
package oracle.jbo.dt.jdevx.ui;

import oracle.jbo.dt.jdevx.JdvXmlSourceNode;

public class JdxXcfgNode extends JdvXmlSourceNode {
}
