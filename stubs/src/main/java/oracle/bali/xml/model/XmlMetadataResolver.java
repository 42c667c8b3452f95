// Stand-in for the host IDE (not the real host): indexing metadata and what it builds for an attribute.
package oracle.bali.xml.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.indexing.IndexingFactory;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DeclarationFactory;
import oracle.bali.xml.model.dependency.Reference;
import oracle.bali.xml.model.dependency.ReferenceFactory;
import oracle.bali.xml.model.dependency.TraversalReferenceFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlMetadataResolver {
  private static final Logger LOG = Logger.getLogger(XmlMetadataResolver.class.getName());
  private static final Map<List<URL>, XmlMetadataResolver> resolvers =
      new HashMap<List<URL>, XmlMetadataResolver>();
  // One shared instance per factory class.
  private static final Map<String, Object> factories = new HashMap<String, Object>();

  private final List<Row> rows = new ArrayList<Row>();

  /** The resolver of the metadata files, read once. */
  static synchronized XmlMetadataResolver forURLs(List<URL> urls) {
    return resolvers.computeIfAbsent(new ArrayList<URL>(urls), XmlMetadataResolver::new);
  }

  private XmlMetadataResolver(List<URL> urls) {
    for (URL url : urls) {
      try {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(url.toString()).getDocumentElement();
        NodeList list = root.getElementsByTagName("attribute");
        for (int i = 0; i < list.getLength(); i++) {
          rows.add(new Row((Element) list.item(i), root.getAttribute("namespace")));
        }
      } catch (Exception e) {
        LOG.log(Level.WARNING, "cannot read metadata " + url, e);
      }
    }
  }

  /** The declaration factory of the first row naming one for the attribute, or null. */
  public DeclarationFactory getDeclarationFactory(Node node) {
    for (Row row : rows) {
      if (row.declarationFactory != null && row.matches(node)) {
        return (DeclarationFactory) instance(row.declarationFactory);
      }
    }
    return null;
  }

  /** The declarations of the attribute, in metadata order. */
  public List<Declaration> getDeclarations(XmlContext context, Attr attr) {
    List<Declaration> result = new ArrayList<Declaration>();
    String value = attr.getValue();
    for (Row row : rows) {
      if (!row.matches(attr)) {
        continue;
      }
      try {
        if (row.declaration != null) {
          result.add((Declaration) Class.forName(row.declaration)
              .getConstructor(XmlContext.class, Node.class, int.class, int.class)
              .newInstance(context, attr, 0, value.length()));
        }
        Object factory = row.declarationFactory != null ? instance(row.declarationFactory) : null;
        if (factory != null) {
          addAll(result, ((DeclarationFactory) factory).getDeclarations(context, attr, value));
        }
      } catch (Exception e) {
        LOG.log(Level.WARNING, "declarations of " + describe(attr) + " failed", e);
      }
    }
    return result;
  }

  /**
   * The references of the attribute, in metadata order; with traversalOnly, only those of
   * traversal reference factories.
   */
  public List<Reference> getReferences(XmlContext context, Attr attr, boolean traversalOnly) {
    List<Reference> result = new ArrayList<Reference>();
    for (Row row : rows) {
      Object factory =
          row.referenceFactory != null && row.matches(attr) ? instance(row.referenceFactory) : null;
      if (factory == null || (traversalOnly && !(factory instanceof TraversalReferenceFactory))) {
        continue;
      }
      try {
        addAll(result, ((ReferenceFactory) factory).getReferences(context, attr, attr.getValue()));
      } catch (RuntimeException e) {
        LOG.log(Level.WARNING, "references of " + describe(attr) + " failed", e);
      }
    }
    return result;
  }

  /** The index entries of the attribute: its indexing reference factories' and its index keys. */
  public List<IndexingFactory.IndexEntry> getIndexEntries(Attr attr) {
    List<IndexingFactory.IndexEntry> result = new ArrayList<IndexingFactory.IndexEntry>();
    String value = attr.getValue();
    for (Row row : rows) {
      if (!row.matches(attr)) {
        continue;
      }
      Object factory = row.referenceFactory != null ? instance(row.referenceFactory) : null;
      if (factory instanceof IndexingFactory) {
        Element owner = attr.getOwnerElement();
        try {
          addAll(result, ((IndexingFactory) factory).getIndexEntries(
              new QualifiedName(owner.getNamespaceURI(), DomUtils.getLocalName(owner)),
              new QualifiedName(attr.getNamespaceURI(), DomUtils.getLocalName(attr)), value));
        } catch (RuntimeException e) {
          LOG.log(Level.WARNING, "index entries of " + describe(attr) + " failed", e);
        }
      }
      if (row.index != null) {
        result.add(new IndexingFactory.IndexEntry(row.index, value, 0, value.length()));
      }
    }
    return result;
  }

  private static <T> void addAll(List<T> list, Collection<? extends T> items) {
    if (items != null) {
      list.addAll(items);
    }
  }

  private static synchronized Object instance(String className) {
    if (!factories.containsKey(className)) {
      Object factory = null;
      try {
        factory = Class.forName(className).getDeclaredConstructor().newInstance();
      } catch (Exception e) {
        LOG.log(Level.WARNING, "cannot create factory " + className, e);
      }
      factories.put(className, factory);
    }
    return factories.get(className);
  }

  private static String describe(Attr attr) {
    return attr.getOwnerElement().getNodeName() + "/@" + attr.getName() + "=\"" + attr.getValue() + "\"";
  }

  // One metadata row: an element/attribute pair and what applies to it.
  private static final class Row {
    final String namespace;
    final String element;
    final String parent;
    final String name;
    final String declaration;
    final String declarationFactory;
    final String referenceFactory;
    final String index;

    Row(Element e, String defaultNamespace) {
      String ns = get(e, "namespace");
      namespace = ns != null ? ns : defaultNamespace.isEmpty() ? null : defaultNamespace;
      element = get(e, "element");
      parent = get(e, "parent");
      name = get(e, "name");
      declaration = get(e, "declaration");
      declarationFactory = get(e, "declaration-factory");
      referenceFactory = get(e, "reference-factory");
      index = get(e, "index");
    }

    private static String get(Element e, String attribute) {
      String value = e.getAttribute(attribute);
      return value.isEmpty() ? null : value;
    }

    // element "*" stands for any element of the namespace.
    boolean matches(Node node) {
      if (!(node instanceof Attr) || node.getNamespaceURI() != null || !DomUtils.getLocalName(node).equals(name)) {
        return false;
      }
      Element owner = ((Attr) node).getOwnerElement();
      if (owner == null || !Objects.equals(namespace, owner.getNamespaceURI())
          || !("*".equals(element) || DomUtils.getLocalName(owner).equals(element))) {
        return false;
      }
      Node up = owner.getParentNode();
      return parent == null || (up instanceof Element && DomUtils.getLocalName(up).equals(parent));
    }
  }
}
