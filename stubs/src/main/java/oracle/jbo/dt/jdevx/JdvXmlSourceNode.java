// Stand-in for the host IDE (not the real host): node of a business component XML file.
package oracle.jbo.dt.jdevx;

import java.net.URL;
import java.util.List;

import oracle.bali.xml.addin.XMLSourceNode;

public class JdvXmlSourceNode extends XMLSourceNode {
  public JdvXmlSourceNode() {
  }

  public JdvXmlSourceNode(URL url) {
    super(url);
  }

  public interface IndexingMetadataProvider {
    List<URL> getIndexingMetadataURLS(Class<? extends JdvXmlSourceNode> nodeClass);
  }
}
