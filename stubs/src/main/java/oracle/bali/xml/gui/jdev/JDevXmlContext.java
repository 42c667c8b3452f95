// Stand-in for the host IDE (not the real host): the XML context of a document opened in the IDE.
package oracle.bali.xml.gui.jdev;

import java.io.IOException;
import java.net.URL;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;
import oracle.ide.model.Project;

public class JDevXmlContext extends XmlContext {
  private final XMLSourceNode ideDocument;
  private final Project project;
  private final XmlModel model;

  /** The context of the node's document in the project, with the model loaded from its file. */
  public JDevXmlContext(XMLSourceNode ideDocument, Project project) throws IOException {
    this.ideDocument = ideDocument;
    this.project = project;
    this.model = new XmlModel(this);
  }

  public static JDevXmlContext getXmlContext(Context context) {
    return XMLSourceNode.getXmlContext(context);
  }

  public XMLSourceNode getIdeDocument() {
    return ideDocument;
  }

  public Project getProject() {
    return project;
  }

  @Override
  public XmlModel getModel() {
    return model;
  }

  /** The model of the document's source; the stand-in has one model per document. */
  public XmlModel getSourceModel() {
    return model;
  }

  @Override
  public URL getURL() {
    return ideDocument != null ? ideDocument.getURL() : null;
  }

  /** A new IDE context on the document, in the document's project. */
  public Context createContext() {
    Context context = Context.newIdeContext(ideDocument);
    context.setProject(project);
    return context;
  }

  /** The GUI currently showing the document; none without a screen. */
  public XmlGui getActiveGui() {
    return null;
  }

  public void releaseActiveGui(XmlGui gui) {
  }

  public void acquireActiveGui(XmlGui gui) {
  }
}
