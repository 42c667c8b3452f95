// Stand-in for the host IDE (not the real host): an object's resource bundle definition.
package oracle.jbodt.common;

import org.w3c.dom.Element;

public interface ResourceBundleDef {
  String getXMLElementName();

  String getXMLElementNamespace();

  void writeObject(Element element);
}
