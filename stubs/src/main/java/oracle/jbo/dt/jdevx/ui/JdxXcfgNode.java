// Stand-in for the host IDE (not the real host): node of a .xcfg configuration file.
package oracle.jbo.dt.jdevx.ui;

import java.net.URL;

import oracle.jbo.dt.jdevx.JdvXmlSourceNode;

public class JdxXcfgNode extends JdvXmlSourceNode {
  public JdxXcfgNode(URL url) {
    super(url);
  }
}
