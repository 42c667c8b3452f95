// Stand-in for the host IDE (not the real host): node of an XML file holding one business component.
package oracle.jbo.dt.jdevx;

import oracle.bali.xml.model.XmlModel;
import oracle.ide.model.Project;
import oracle.jbo.dt.objects.JboBaseObject;

public class JdvXmlNode extends JdvXmlSourceNode {
  private static IndexingMetadataProvider indexingMetadataProvider;
  private static boolean refactoringInProgress;

  private JboBaseObject jboObject;
  private boolean nodeRefactoringInProgress;

  public static void setIndexingMetadataProvider(IndexingMetadataProvider provider) {
    indexingMetadataProvider = provider;
  }

  public static IndexingMetadataProvider getIndexingMetadataProvider() {
    return indexingMetadataProvider;
  }

  public static void setRefactoringInProgress(boolean inProgress) {
    refactoringInProgress = inProgress;
  }

  public void setNodeRefactoringInProgress(boolean inProgress) {
    nodeRefactoringInProgress = inProgress;
  }

  public JboBaseObject getJboObject() {
    return jboObject;
  }

  public void checkForLoad(Project project) {
  }

  public void reloadObject(XmlModel model) {
  }
}
