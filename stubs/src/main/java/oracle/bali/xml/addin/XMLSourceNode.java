// Stand-in for the host IDE (not the real host): IDE node of an XML source file.
package oracle.bali.xml.addin;

import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.TextNode;

public class XMLSourceNode extends TextNode {
  private JDevXmlContext xmlContext;

  public XMLSourceNode() {
  }

  public XMLSourceNode(URL url) {
    super(url);
  }

  /**
   * The XML context of the context's node when that is an XML source node: one per node, made on
   * first use with the model loaded from the file, in the context's project (else the active
   * one). Null for other nodes and for files that cannot be read.
   */
  public static JDevXmlContext getXmlContext(Context context) {
    Node node = context != null ? context.getNode() : null;
    // a context without a node: the document selected in it
    if (node == null && context != null && context.getSelection().length > 0
        && context.getSelection()[0] instanceof XMLSourceNode) {
      node = (Node) context.getSelection()[0];
    }
    if (!(node instanceof XMLSourceNode)) {
      return null;
    }
    XMLSourceNode source = (XMLSourceNode) node;
    synchronized (source) {
      if (source.xmlContext == null) {
        try {
          source.xmlContext = new JDevXmlContext(
              source, context.getProject() != null ? context.getProject() : Ide.getActiveProject());
        } catch (IOException e) {
          Logger.getLogger(XMLSourceNode.class.getName()).log(Level.WARNING, e.getMessage());
        }
      }
      return source.xmlContext;
    }
  }

  /** The XML context of the file's node, as above, in the project (null: the active one). */
  public static JDevXmlContext getXmlContext(URL url, Project project) {
    Context context = Context.newIdeContext(NodeFactory.findOrCreate(url));
    context.setProject(project);
    return getXmlContext(context);
  }
}
