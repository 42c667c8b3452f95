// Stand-in for the host IDE (not the real host): business-component file helpers.
package oracle.jbo.dt.objects;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

public class JboUtil {
  /** The object type of a business-component XML file: its root element's name. */
  public static String getObjectTypeFromXML(URL url) {
    try (InputStream in = url.openStream()) {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      return factory.newDocumentBuilder().parse(in).getDocumentElement().getNodeName();
    } catch (Exception e) {
      return null;
    }
  }
}
