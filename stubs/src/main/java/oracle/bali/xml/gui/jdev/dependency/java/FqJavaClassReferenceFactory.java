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

/** The value is a class name, possibly with type arguments or array brackets after it. */
public class FqJavaClassReferenceFactory extends ReferenceFactory implements IndexingFactory {
  /** Index key of the Java class names in XML; the value is the qualified name. */
  public static final String JAVA_CLASS_KEY = "XDF_JAVA_CLASS_REF";

  @Override
  public Collection<Reference> getReferences(XmlContext xmlContext, Node node, String value) {
    Collection<Reference> references = new ArrayList<Reference>();
    int end = classNameEnd(value);
    if (end > 0) {
      references.add(new JavaClassReference(xmlContext, node, 0, end, value.substring(0, end)));
    }
    return references;
  }

  @Override
  public List<IndexEntry> getIndexEntries(QualifiedName elementName, QualifiedName attributeName,
                                          String value) {
    List<IndexEntry> entries = new ArrayList<IndexEntry>();
    int end = classNameEnd(value);
    if (end > 0) {
      entries.add(new IndexEntry(JAVA_CLASS_KEY, value.substring(0, end), 0, end));
    }
    return entries;
  }

  private static int classNameEnd(String value) {
    int end = 0;
    while (end < value.length() && (Character.isJavaIdentifierPart(value.charAt(end)) || value.charAt(end) == '.')) {
      end++;
    }
    return end;
  }
}
