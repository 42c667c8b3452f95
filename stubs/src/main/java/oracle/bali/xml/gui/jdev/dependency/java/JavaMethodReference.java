// Stand-in for the host IDE (not the real host): an XML reference to a method of a Java class.
package oracle.bali.xml.gui.jdev.dependency.java;

import java.util.ArrayList;
import java.util.List;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.XmlReference;

import org.w3c.dom.Node;

public class JavaMethodReference extends XmlReference {
  private final String className;
  private final List<String> parameterTypes;

  public JavaMethodReference(XmlContext xmlContext, Node node, int start, int end,
                             String className, String methodName, List<String> parameterTypes) {
    super(xmlContext, node, start, end);
    this.className = className;
    this.parameterTypes = new ArrayList<String>(parameterTypes);
  }

  public String getClassName() {
    return className;
  }

  public List<String> getParameterTypes() {
    return parameterTypes;
  }
}
