// Stand-in for the host IDE (not the real host): the context of one XML document (its model and URL).
package oracle.bali.xml.model;

import java.net.URL;

public abstract class XmlContext {
  public abstract XmlModel getModel();

  public abstract URL getURL();
}
