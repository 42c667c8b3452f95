// Stand-in for the host IDE (not the real host): an XML reference to a Java class by its qualified name.
package oracle.bali.xml.gui.jdev.dependency.java;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.XmlReference;

import org.w3c.dom.Node;

public class JavaClassReference extends XmlReference {
  private final String className;

  public JavaClassReference(XmlContext xmlContext, Node node, int start, int end, String className) {
    super(xmlContext, node, start, end);
    this.className = className;
  }

  public String getClassName() {
    return className;
  }
}
