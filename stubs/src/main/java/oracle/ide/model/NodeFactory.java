// Stand-in for the host IDE (not the real host): keeps one node per URL, of the kind its file is.
package oracle.ide.model;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.jbo.dt.jdevx.JdvJpxNode;
import oracle.jbo.dt.jdevx.JdvXmlNode;
import oracle.jbo.dt.jdevx.ui.JdxXcfgNode;

public final class NodeFactory {
  private static final Map<URL, Node> nodes = new HashMap<>();

  private NodeFactory() {
  }

  public static synchronized Node find(URL url) {
    return nodes.get(url);
  }

  /**
   * The URL's node, made on first use: .jpx a JdvJpxNode, .xcfg a JdxXcfgNode, .xml a JdvXmlNode
   * when its root element is in the bc4j namespace, other .xml and .xlf an XMLSourceNode, anything
   * else a TextNode.
   */
  public static synchronized Node findOrCreate(URL url) {
    Node node = nodes.get(url);
    if (node == null) {
      node = create(url);
      nodes.put(url, node);
    }
    return node;
  }

  public static synchronized void uncache(URL url) {
    nodes.remove(url);
  }

  /** After a file moved: its node (with its document and model) now has, and is kept under, the new URL. */
  public static synchronized void moved(URL oldUrl, URL newUrl) {
    Node node = nodes.remove(oldUrl);
    if (node != null) {
      node.setURL(newUrl);
      nodes.put(newUrl, node);
    }
  }

  private static Node create(URL url) {
    String path = url.getPath().toLowerCase();
    if (path.endsWith(".jpx")) {
      return new JdvJpxNode(url);
    }
    if (path.endsWith(".xcfg")) {
      return new JdxXcfgNode(url);
    }
    if (path.endsWith(".xml")) {
      return JdvXmlNode.NAMESPACE.equals(rootNamespace(url)) ? new JdvXmlNode(url) : new XMLSourceNode(url);
    }
    if (path.endsWith(".xlf")) {
      return new XMLSourceNode(url);
    }
    return new TextNode(url);
  }

  // The namespace of the file's root element; null when the file cannot be read.
  private static String rootNamespace(URL url) {
    try (InputStream in = url.openStream()) {
      XMLInputFactory factory = XMLInputFactory.newFactory();
      factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
      XMLStreamReader reader = factory.createXMLStreamReader(in);
      try {
        while (reader.hasNext()) {
          if (reader.next() == XMLStreamConstants.START_ELEMENT) {
            return reader.getNamespaceURI();
          }
        }
      } finally {
        reader.close();
      }
    } catch (Exception e) {
      return null;
    }
    return null;
  }
}
