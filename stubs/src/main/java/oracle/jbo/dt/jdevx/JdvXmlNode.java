// Stand-in for the host IDE (not the real host): node of an XML file holding one business component.
package oracle.jbo.dt.jdevx;

import java.net.URL;

import org.w3c.dom.Element;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboBaseObject;

/** Holds the business component of its file, read from the DOM of the file's XML model. */
public class JdvXmlNode extends JdvXmlSourceNode {
  /** The namespace of the root element of a business component's file. */
  public static final String NAMESPACE = "http://xmlns.oracle.com/bc4j";

  private static IndexingMetadataProvider indexingMetadataProvider;

  private JboBaseObject jboObject;

  public JdvXmlNode() {
  }

  public JdvXmlNode(URL url) {
    super(url);
  }

  public static void setIndexingMetadataProvider(IndexingMetadataProvider provider) {
    indexingMetadataProvider = provider;
  }

  public static IndexingMetadataProvider getIndexingMetadataProvider() {
    return indexingMetadataProvider;
  }

  public static void setRefactoringInProgress(boolean inProgress) {
  }

  public void setNodeRefactoringInProgress(boolean inProgress) {
  }

  public JboBaseObject getJboObject() {
    return jboObject;
  }

  /** Loads the file's object, in that project's application, when it is not loaded yet. */
  public void checkForLoad(Project project) {
    if (jboObject == null) {
      Context context = Context.newIdeContext(this);
      if (project != null) {
        context.setProject(project);
      }
      JDevXmlContext xmlContext = XMLSourceNode.getXmlContext(context);
      if (xmlContext != null) {
        jboObject = load(xmlContext.getModel(), project, null);
      }
    }
  }

  /**
   * Reads the object again from the model (into the same object, so that those who hold it see its
   * new name and members), unless it holds changes not saved yet.
   */
  public void reloadObject(XmlModel model) {
    if (jboObject != null && jboObject.isDirty()) {
      return;
    }
    Object context = model.getContext();
    Project project = context instanceof JDevXmlContext ? ((JDevXmlContext) context).getProject() : null;
    if (project == null && jboObject != null) {
      project = (Project) jboObject.getApplication().getIdeProject();
    }
    jboObject = load(model, project, jboObject);
  }

  private JboBaseObject load(XmlModel model, Project project, JboBaseObject before) {
    model.acquireReadLock();
    try {
      Element root = model.getDocument() != null ? model.getDocument().getDocumentElement() : null;
      return root != null ? createObject(root, project, before) : null;
    } finally {
      model.releaseReadLock();
    }
  }

  /** The object of the file's root element, in the project's application (read into before when it is of that kind). */
  JboBaseObject createObject(Element root, Project project, JboBaseObject before) {
    JboApplication app = JdvApplication.findApplicationInstance(project);
    return app != null ? app.loadObject(getURL(), root, before) : null;
  }
}
