// Stand-in for the host IDE (not the real host): navigator node of a business-component package, holding its objects' nodes.
package oracle.jbo.dt.jdevx.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.ide.model.Element;
import oracle.ide.model.NodeFactory;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboPackage;

public class JdxNode implements Element {
  private final JboPackage jboPackage;

  public JdxNode(JboPackage jboPackage) {
    this.jboPackage = jboPackage;
  }

  /** The nodes of the package's objects, in file-name order. */
  public Iterator<Element> getChildren() {
    List<Element> children = new ArrayList<Element>();
    for (JboBaseObject object : jboPackage.getObjects()) {
      children.add(NodeFactory.findOrCreate(object.getXMLFileURL()));
    }
    return children.iterator();
  }
}
