// Stand-in for the host IDE (not the real host): IDE node of an XML source file.
package oracle.bali.xml.addin;

import java.net.URL;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.ide.Context;
import oracle.ide.model.TextNode;

public class XMLSourceNode extends TextNode {
  public XMLSourceNode() {
  }

  public XMLSourceNode(URL url) {
    super(url);
  }

  /**
   * The XML context of the context's node when that is an XML source node. The XML model of a
   * node is not built by the stand-in yet, so there is no context.
   */
  public static JDevXmlContext getXmlContext(Context context) {
    return null;
  }
}
