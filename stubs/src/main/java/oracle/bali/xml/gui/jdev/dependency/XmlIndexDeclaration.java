// Stand-in for the host IDE (not the real host): an XML declaration whose usages are found through the index.
package oracle.bali.xml.gui.jdev.dependency;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.FindUsagesCallback;
import oracle.bali.xml.model.dependency.XmlDeclaration;
import oracle.ide.Ide;
import oracle.ide.dependency.Scope;

import org.w3c.dom.Node;

public abstract class XmlIndexDeclaration extends XmlDeclaration {
  public XmlIndexDeclaration(XmlContext xmlContext, Node node, int start, int end) {
    super(xmlContext, node, start, end);
  }

  /** The index key under which references to this declaration are indexed. */
  public abstract String getReferenceKey();

  /** The indexed value that references to this declaration have. */
  public abstract String getReferenceValue(DependencyContext context);

  /** Queries the index with the reference key and value and keeps the references to this. */
  @Override
  public void findUsages(DependencyContext context, FindUsagesCallback callback) {
    IndexingUtils.getReferences(context, this, callback, getScope(), getReferenceKey(),
                                getReferenceValue(context));
  }

  /** The project of the declaring document, or the active project. */
  public Scope getScope() {
    XmlContext xmlContext = getXmlContext(new JDevDependencyContext());
    return new Scope(xmlContext instanceof JDevXmlContext
                     ? ((JDevXmlContext) xmlContext).getProject() : Ide.getActiveProject());
  }
}
