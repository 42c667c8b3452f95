// Stand-in for the host IDE (not the real host): a project's index of its XML files' entries.
package oracle.ide.index;

import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.indexing.IndexingFactory;
import oracle.bali.xml.model.DomModel;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.index.task.BackgroundTask;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.jbo.dt.jdevx.JdvXmlSourceNode;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

public class Index {
  private static final String FILE_EXTENSION = "file.extension";

  private final Project project;
  // File path (so files come in path order) -> its entries; null until first queried.
  private Map<String, Set<Entry>> files;

  Index(Project project) {
    this.project = project;
  }

  /**
   * The text ranges of the entries whose key and value are those of the criteria, by file and
   * offset; a "file.extension" criterion keeps the files with that extension.
   */
  public synchronized BackgroundTask<Collection<QueryResult>> queryEx(QueryCriteria criteria) {
    refresh();
    List<QueryResult> results = new ArrayList<QueryResult>();
    Object extension = criteria.get(FILE_EXTENSION);
    for (Map.Entry<String, Set<Entry>> file : files.entrySet()) {
      if (extension != null && !file.getKey().endsWith("." + extension)) {
        continue;
      }
      file.getValue().stream().filter(entry -> entry.matches(criteria))
          .sorted(Comparator.comparingInt(Entry::offset))
          .forEach(entry -> results.add(new QueryResult(entry.url, entry.offset, entry.length)));
    }
    return new BackgroundTask<Collection<QueryResult>>(results);
  }

  public void release() {
  }

  /** Rebuilds the entries of the file when it is one of this index's files. */
  synchronized void reindex(URL url) {
    if (files != null && files.containsKey(path(url))) {
      files.put(path(url), entries(url));
    }
  }

  // Indexes the files added to the source root since the last query and drops those removed.
  private void refresh() {
    if (files == null) {
      files = new TreeMap<String, Set<Entry>>();
    }
    List<URL> present = sourceFiles();
    files.keySet().retainAll(present.stream().map(Index::path).collect(Collectors.toSet()));
    for (URL url : present) {
      if (!files.containsKey(path(url))) {
        files.put(path(url), entries(url));
      }
    }
  }

  // The same file can have URLs written differently (file:/a, file:///a).
  private static String path(URL url) {
    return url.getPath();
  }

  private List<URL> sourceFiles() {
    List<URL> urls = new ArrayList<URL>();
    URL projectURL = project.getURL();
    if (projectURL == null) {
      return urls;
    }
    try (Stream<Path> paths = Files.walk(URLFileSystem.toFile(project.getSourceRoot()).toPath())) {
      for (Path path : (Iterable<Path>) paths.filter(Files::isRegularFile).sorted()::iterator) {
        urls.add(URLFileSystem.toURL(path.toFile()));
      }
    } catch (IOException e) {
      Logger.getLogger(Index.class.getName()).log(Level.WARNING, "cannot list " + projectURL, e);
    }
    return urls;
  }

  // The entries of a file with indexing metadata, at the offsets of its model's text.
  private Set<Entry> entries(URL url) {
    Set<Entry> entries = new LinkedHashSet<Entry>();
    if (!(NodeFactory.findOrCreate(url) instanceof JdvXmlSourceNode)) {
      return entries;
    }
    XmlContext xmlContext = XMLSourceNode.getXmlContext(url, project);
    if (xmlContext == null) {
      return entries;
    }
    XmlModel model = xmlContext.getModel();
    model.acquireReadLock();
    try {
      addEntries(url, model.getXmlMetadataResolver(), model.getDomModel(),
                 model.getDocument().getDocumentElement(), entries);
    } finally {
      model.releaseReadLock();
    }
    return entries;
  }

  private static void addEntries(URL url, XmlMetadataResolver resolver, DomModel dom, Element element,
                                 Set<Entry> entries) {
    NamedNodeMap attrs = element.getAttributes();
    for (int i = 0; i < attrs.getLength(); i++) {
      Attr attr = (Attr) attrs.item(i);
      for (IndexingFactory.IndexEntry e : resolver.getIndexEntries(attr)) {
        int start = dom.getTextOffset(DomPositionFactory.createAttributePosition(attr, e.getStart()));
        int end = dom.getTextOffset(DomPositionFactory.createAttributePosition(attr, e.getEnd()));
        entries.add(new Entry(e.getKey(), e.getValue(), url, start, end - start));
      }
    }
    for (org.w3c.dom.Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Element) {
        addEntries(url, resolver, dom, (Element) child, entries);
      }
    }
  }

  private record Entry(String key, String value, URL url, int offset, int length) {
    boolean matches(QueryCriteria criteria) {
      for (Map.Entry<Object, Object> c : criteria.entrySet()) {
        if (!FILE_EXTENSION.equals(c.getKey())
            && !(c.getKey().equals(key) && c.getValue() != null && c.getValue().equals(value))) {
          return false;
        }
      }
      return true;
    }
  }
}
