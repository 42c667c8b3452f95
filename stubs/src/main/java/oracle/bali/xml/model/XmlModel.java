// Stand-in for the host IDE (not the real host): the model of one XML file (DOM, lock, text, saving).
package oracle.bali.xml.model;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.ide.index.IndexManager;
import oracle.ide.net.URLFileSystem;
import oracle.jbo.dt.jdevx.JdvXmlNode;
import oracle.jbo.dt.jdevx.JdvXmlSourceNode;
import oracle.xml.parser.v2.XMLDocument;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Attr;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.events.MutationEvent;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlModel extends AbstractModel {
  private static final Set<XmlModel> modified = new LinkedHashSet<XmlModel>();

  private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
  private final XmlContext context;
  private final XMLDocument document;
  private final DomModel domModel = new DomModel(this);
  // How to undo each DOM change since the last commit, in the order made.
  private final List<Runnable> undo = new ArrayList<Runnable>();
  private boolean undoing;

  /** Loads the model of the file at the context's URL. */
  public XmlModel(XmlContext context) throws IOException {
    this.context = context;
    this.document = parse(context.getURL());
    document.addEventListener("DOMSubtreeModified", e -> changed(), false);
    for (String type : new String[] {"DOMAttrModified", "DOMCharacterDataModified", "DOMNodeInserted", "DOMNodeRemoved"}) {
      document.addEventListener(type, e -> record((MutationEvent) e), false);
    }
  }

  private void record(MutationEvent e) {
    if (undoing) {
      return;
    }
    Node target = (Node) e.getTarget();
    Node related = e.getRelatedNode();
    String prev = e.getPrevValue();
    switch (e.getType()) {
      case "DOMAttrModified":
        Element owner = (Element) target;
        Attr attr = (Attr) related;
        undo.add(e.getAttrChange() == MutationEvent.MODIFICATION ? () -> attr.setValue(prev)
                 : e.getAttrChange() == MutationEvent.ADDITION ? () -> owner.removeAttributeNode(attr)
                 : () -> owner.setAttributeNodeNS(attr));
        break;
      case "DOMCharacterDataModified":
        undo.add(() -> ((CharacterData) target).setData(prev));
        break;
      case "DOMNodeInserted":
        undo.add(() -> target.getParentNode().removeChild(target));
        break;
      default: // DOMNodeRemoved, sent before the node leaves its parent
        Node next = target.getNextSibling();
        undo.add(() -> related.insertBefore(target, next));
    }
  }

  private static XMLDocument parse(URL url) throws IOException {
    DOMParser parser = new DOMParser();
    try {
      parser.setFeature("http://xml.org/sax/features/namespaces", true);
      parser.setFeature("http://apache.org/xml/features/dom/defer-node-expansion", false);
      parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      parser.setFeature("http://apache.org/xml/features/dom/create-entity-ref-nodes", false);
      parser.setProperty("http://apache.org/xml/properties/dom/document-class-name",
                         XMLDocument.class.getName());
      try (InputStream in = url.openStream()) {
        InputSource source = new InputSource(in);
        source.setSystemId(url.toString());
        parser.parse(source);
      }
    } catch (SAXException e) {
      throw new IOException("cannot parse " + url + ": " + e.getMessage(), e);
    }
    return (XMLDocument) parser.getDocument();
  }

  private void changed() {
    domModel.invalidate();
    synchronized (modified) {
      modified.add(this);
    }
  }

  @Override
  public XMLDocument getDocument() {
    return document;
  }

  @Override
  public XmlContext getContext() {
    return context;
  }

  @Override
  public DomModel getDomModel() {
    return domModel;
  }

  /** The model's text: the serialisation of its DOM, which every text offset refers to. */
  public String getText() {
    return domModel.getText();
  }

  public void acquireReadLock() {
    lock.readLock().lock();
  }

  public void releaseReadLock() {
    lock.readLock().unlock();
  }

  public boolean isReadOnly() {
    return false;
  }

  /** The metadata the plug-in registered for the kind of the model's node. */
  public XmlMetadataResolver getXmlMetadataResolver() {
    Object node = context instanceof JDevXmlContext ? ((JDevXmlContext) context).getIdeDocument() : null;
    JdvXmlNode.IndexingMetadataProvider provider = JdvXmlNode.getIndexingMetadataProvider();
    List<URL> urls = node instanceof JdvXmlSourceNode && provider != null
        ? provider.getIndexingMetadataURLS(((JdvXmlSourceNode) node).getClass())
        : Collections.<URL>emptyList();
    return XmlMetadataResolver.forURLs(urls);
  }

  /**
   * When the DOM changed since it was loaded or last committed, writes the model's text to its
   * file and rebuilds the file's index entries. Returns false when the file cannot be written.
   */
  public boolean commit() {
    synchronized (modified) {
      if (!modified.remove(this)) {
        return true;
      }
    }
    undo.clear();
    URL url = context.getURL();
    try {
      URLFileSystem.writeText(url, getText());
    } catch (Exception e) {
      Logger.getLogger(XmlModel.class.getName()).log(Level.WARNING, "cannot save " + url, e);
      return false;
    }
    IndexManager.getIndexManager().reindex(url);
    return true;
  }

  /**
   * Drops the DOM's changes since the last commit, undoing them from the last to the first, and
   * reads the file's business component again.
   */
  public void revert() {
    undoing = true;
    try {
      for (int i = undo.size() - 1; i >= 0; i--) {
        undo.get(i).run();
      }
    } finally {
      undoing = false;
    }
    undo.clear();
    synchronized (modified) {
      modified.remove(this);
    }
    Object node = context instanceof JDevXmlContext ? ((JDevXmlContext) context).getIdeDocument() : null;
    if (node instanceof JdvXmlNode) {
      ((JdvXmlNode) node).reloadObject(this);
    }
  }

  /** Reverts every model changed since its last commit. */
  public static void revertModified() {
    List<XmlModel> models;
    synchronized (modified) {
      models = new ArrayList<XmlModel>(modified);
    }
    for (XmlModel model : models) {
      model.revert();
    }
  }

  /** Commits every model changed since its last commit; false when one could not be saved. */
  public static boolean commitModified() {
    List<XmlModel> models;
    synchronized (modified) {
      models = new ArrayList<XmlModel>(modified);
    }
    boolean ok = true;
    for (XmlModel model : models) {
      ok &= model.commit();
    }
    return ok;
  }
}
