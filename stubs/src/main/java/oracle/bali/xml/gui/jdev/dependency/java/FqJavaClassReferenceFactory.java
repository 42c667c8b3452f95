// Stand-in for the host IDE (not the real host): builds references to the fully qualified Java class named by an attribute.
package oracle.bali.xml.gui.jdev.dependency.java;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.indexing.IndexingFactory;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.Reference;
import oracle.bali.xml.model.dependency.ReferenceFactory;

import org.w3c.dom.Node;

public class FqJavaClassReferenceFactory extends ReferenceFactory implements IndexingFactory {
  @Override
  public Collection<Reference> getReferences(XmlContext xmlContext, Node node, String value) {
    return new ArrayList<Reference>();
  }

  @Override
  public List<IndexEntry> getIndexEntries(QualifiedName elementName, QualifiedName attributeName,
                                          String value) {
    return new ArrayList<IndexEntry>();
  }
}
