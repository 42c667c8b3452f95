// Stand-in for the host IDE (not the real host): finds references through the projects' index.
package oracle.bali.xml.gui.jdev.dependency;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.DependencyUtils;
import oracle.bali.xml.model.dependency.FindUsagesCallback;
import oracle.bali.xml.model.dependency.Reference;
import oracle.ide.dependency.Scope;
import oracle.ide.index.Index;
import oracle.ide.index.IndexManager;
import oracle.ide.index.QueryCriteria;
import oracle.ide.index.QueryResult;
import oracle.ide.model.Project;

import org.w3c.dom.Attr;

public final class IndexingUtils {
  private static final Logger LOG = Logger.getLogger(IndexingUtils.class.getName());

  private IndexingUtils() {
  }

  /** Adds to the callback the indexed references under key and value that refer to decl. */
  public static void getReferences(DependencyContext context, Declaration decl,
                                   FindUsagesCallback callback, Scope scope, String key,
                                   String value) {
    for (Reference ref : getReferences(scope, key, value)) {
      if (callback.isCancelled()) {
        return;
      }
      try {
        if (ref.isReferenceFor(context, decl)) {
          callback.addReference(ref);
        }
      } catch (RuntimeException e) {
        LOG.log(Level.WARNING, "isReferenceFor of " + ref.getClass().getName() + " failed", e);
      }
    }
  }

  /**
   * The references built on the attributes that hold an index entry under key and value in the
   * scope's projects (the attribute whose value holds the entry's start), in file and text order.
   */
  public static Collection<Reference> getReferences(Scope scope, String key, String value) {
    if (key == null || value == null) {
      return Collections.emptyList();
    }
    List<Reference> refs = new ArrayList<Reference>();
    for (Project project : scope.getProjects()) {
      Index index = IndexManager.getIndexManager().getIndex(project);
      QueryCriteria criteria = new QueryCriteria();
      criteria.put(key, value);
      Collection<QueryResult> results;
      try {
        results = index.queryEx(criteria).get();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return refs;
      } finally {
        index.release();
      }
      Map<Attr, XmlContext> hits = new IdentityHashMap<Attr, XmlContext>();
      List<Attr> order = new ArrayList<Attr>();
      for (QueryResult result : results) {
        if (!scope.isIncluded(project, result.getURL())) {
          continue;
        }
        XmlContext xmlContext = XMLSourceNode.getXmlContext(result.getURL(), project);
        if (xmlContext == null) {
          continue;
        }
        XmlModel model = xmlContext.getModel();
        model.acquireReadLock();
        try {
          DomPosition position = model.getDomModel().getDomPosition(result.getOffset(), true);
          Attr attr = position != null ? DomUtils.getAttribute(position) : null;
          if (attr != null && hits.put(attr, xmlContext) == null) {
            order.add(attr);
          }
        } finally {
          model.releaseReadLock();
        }
      }
      for (Attr attr : order) {
        refs.addAll(DependencyUtils.getReferences(hits.get(attr), attr));
      }
    }
    return refs;
  }
}
