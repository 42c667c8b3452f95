/*
 * Hooks ADF BC component nodes (JdvXmlNode, and JdxNode containers holding them) into the
 * navigator's delete handling, so deletion goes through the refactoring framework. register() maps
 * JdvXmlNode to this handler class in DeleteHandlerService. handlesDelete checks whether a context
 * holds such nodes, and execute rebuilds the context to hold JdvXmlNode items before running an
 * IDE action on it. A handler instance is built over a context, and getSearchCriteria returns
 * either one criteria for a single node or a MultiDocSearchCriteria that bundles one criteria per
 * node plus the URLs of other selected documents. Each criteria deletes its document's root
 * element.
 */
package oracle.jbo.dt.dependency.operation;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.refactoring.xdf.criteria.XdfSearchCriteria;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.dependency.ValueInfo;
import oracle.bali.xml.model.dependency.XmlDeclaration;
import oracle.bali.xml.model.task.ReadOnlyTask;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.navigator.DeleteHandlerService;
import oracle.jbo.dt.dependency.Util;
import oracle.jbo.dt.jdevx.JdvXmlNode;
import oracle.jbo.dt.jdevx.ui.JdxNode;
import oracle.jdeveloper.refactoring.model.AbstractDeleteActionHandler;
import oracle.jdeveloper.refactoring.model.SearchCriteria;
import oracle.jdeveloper.refactoring.model.SearchResults;

public final class JdvXmlNodeDeleteActionHandler extends AbstractDeleteActionHandler<JdvXmlNode> {
    /**
     * Set by register() and read by handlesDelete, which answers false for every context until
     * register() has run.
     */
    private static boolean registered = false;
    /**
     * Kept alongside the base class's copy so getSearchCriteria can read the selection and build
     * the single-node criteria from it.
     */
    private Context context;
    
    public static void register() {
        DeleteHandlerService.registerDeleteActionHandler(JdvXmlNode.class, 
                                                         JdvXmlNodeDeleteActionHandler.class);
        registered = true;        
    }
    
    public static boolean isRegistered() {
        return registered;
    }

    /**
     * There are three cases. If the context's node is a JdvXmlNode or JdxNode, the result is true
     * when the selection is empty or holds one. With no node, the result is true only when the
     * selection holds one. Any other node gives false, e.g. a JdxNode as node with a selection
     * holding only unrelated files gives false.
     */
    public static boolean handlesDelete(Context context) {
        if (isRegistered()) {
            Object node = context.getNode();
            if (node != null && isJboNode(node)) {
                Element[] elements = context.getSelection();
                return elements.length == 0 || containsJboNode(elements);
            } else if (node == null) {
                return containsJboNode(context.getSelection());
            }
        }
        return false;
    }
    
    private static boolean containsJboNode(Element[] elements) {
        for (Element element : elements) {
            if (isJboNode(element)){
                return true;
            }
        }
        return false;
    }
    
    private static boolean isJboNode(Object node) {
        return node instanceof JdvXmlNode || node instanceof JdxNode; 
    }
    
    //Invoke base delete.
    public static void execute(Context context) {
        // Rebuilds the context so it holds JdvXmlNode items instead of JdxNode containers before
        // the action runs. Exceptions are printed and logged as warnings, not propagated.
        try {
            // Runs the IDE action with that id on the rebuilt context rather than on the original
            // one.
            Context jdvContext = createJdvContext(context);
            IdeAction.find(47).performAction(jdvContext);
        } catch (Exception e) {
            e.printStackTrace();
            Util.logWarning("could not delete: " + e.getMessage());
        }
    }
    
    public JdvXmlNodeDeleteActionHandler(Context context) {
        super(context);
        this.context = context;
    }

    protected SearchCriteria getSearchCriteria() {
        // getNodes comes from the base class. Exactly one node uses this handler's own context;
        // any other count takes the multi-document path.
        List<JdvXmlNode> nodes = getNodes();
        if (nodes.size() == 1) {
            return createSearchCriteria(context);
        } else {
          MultiDocSearchCriteria criteria = new MultiDocSearchCriteria();
          for (Iterator<JdvXmlNode> nodeIterator = nodes.iterator(); nodeIterator.hasNext(); ) {
            Node node = nodeIterator.next();
            // Each node gets its own IDE context so that createSearchCriteria resolves that node's
            // XML model.
            Context nodeContext = Context.newIdeContext(node);
            criteria.addCriteria(createSearchCriteria(nodeContext));
          }
          // Add other XML urls contained in current selection.
          for (Element element: context.getSelection()) {
            if (element instanceof Node) {
              if (!(element instanceof JdvXmlNode)) {
                URL url = ((Node)element).getURL();
                criteria.addURL(url);
              }
            }
          }
          return criteria;
        }
    }
    
    private XdfSearchCriteria createSearchCriteria(Context context) {
        // Builds the criteria in a ReadOnlyTask on the context's XML model, reading the document
        // root inside runImpl; run returns runImpl's result.
        final JDevXmlContext xmlContext = XMLSourceNode.getXmlContext(context);
        return new ReadOnlyTask<XdfSearchCriteria>() {
            protected XdfSearchCriteria runImpl(AbstractModel model) {
                XdfSearchCriteria deleteCriteria = 
                new XdfSearchCriteria(xmlContext, Ide.findOrCreateCmdID("ADFbc_DELETE_OBJECT"));
                org.w3c.dom.Element root = model.getDocument().getDocumentElement();
                // The whole document is the target: the root element is the delete node and its
                // Name attribute is the display name.
                deleteCriteria.setDeleteNode(root);
                deleteCriteria.setDisplayName(root.getAttributeNS(null, "Name"));
                return deleteCriteria;
            }
            
        }.run(xmlContext.getModel());
    }
    
    private static Context createJdvContext(Context jdxContext) {
        Node node = jdxContext.getNode();
        // With a context node, only that node goes into the new context and the selection is
        // ignored.
        if (node != null) {
            return Context.newIdeContext(jdxContext.getNode());
        } else {
            // With no node, the selection is flattened: each JdxNode is replaced by its JdvXmlNode
            // children and other elements are kept. E.g. [JdxNode with children JdvXmlNode a and
            // non-JdvXmlNode b, JdvXmlNode c] becomes [a, c].
            ArrayList<Element> elements = new ArrayList<Element>();
            Element[] jdxNodes = jdxContext.getSelection();
            for (Element element : jdxNodes) {
                if (element instanceof JdxNode) {
                    Iterator<Element> iter = element.getChildren();
                    while (iter.hasNext()) {
                        Element child = iter.next();
                        if (child instanceof JdvXmlNode) {
                            elements.add(child);
                        }    
                    }
                } else {
                    // Not JdxNode
                    elements.add(element);
                }
            }
            Context jdvContext = Context.newIdeContext();
            jdvContext.setSelection(elements.toArray(new Element[elements.size()]));
            return jdvContext;
        }            
    }
    
    /**
     * Used to encapsulate delete actions for multiple documents in a single 
     * search criteria.  Delegates most method calls to the current criteria
     * being processed (ie. the current iterator call).  This will initially
     * be null in which case criteria for the first node will be returned.
     */
    public static class MultiDocSearchCriteria extends XdfSearchCriteria {
        /**
         * Upper bound on getShortTitle's length, ellipsis included.
         */
        private final static int MAX_TITLE = 30;
        private final static String ELIPSIS = "...";
        
        /**
         * Matches urls entry for entry at the start: addCriteria appends a criteria and its
         * context's URL together, while addURL appends URLs that have no criteria.
         */
        private ArrayList<XdfSearchCriteria> criteria = new ArrayList<XdfSearchCriteria>();
        private ArrayList<URL> urls = new ArrayList<URL>();
        /**
         * Set by the iterator's next() and left on the last item returned after iteration ends;
         * while it is null, getCurrent uses the first criteria.
         */
        private XdfSearchCriteria current = null;
        /**
         * Comma-joined short titles of the added criteria, returned whole by getLongTitle.
         */
        private String title = "";
        
        public MultiDocSearchCriteria() {
            // Has no XML context of its own; getContext delegates to the current child criteria.
            super(null, Ide.findOrCreateCmdID("ADFbc_DELETE_OBJECT"));
        }
        
        public void addCriteria(XdfSearchCriteria criteria) {
            this.criteria.add(criteria);
            this.urls.add(criteria.getContext().getURL());
            
            // Joins short titles with ", ", e.g. adding criteria titled Dept and then Emp leaves
            // "Dept, Emp".
            if (this.title.length() > 0) {
                this.title += ", ";
            }
            
            this.title += criteria.getShortTitle();
        }
        
        public void addURL(URL url) {
          urls.add(url);
        }
        
        /**
         * Read-only view: callers cannot change the list, but later addCriteria or addURL calls
         * show through it.
         */
        public List<URL> getURLs() {
            return Collections.unmodifiableList(this.urls);
        }
        
        /**
         * Each next() call records the returned criteria as current, so the delegating getters and
         * setters act on the child being processed.
         */
        public Iterator<XdfSearchCriteria> iterator() {
            final Iterator<XdfSearchCriteria> inner = this.criteria.iterator();
            return new Iterator<XdfSearchCriteria>() {
                public boolean hasNext() {
                    return inner.hasNext();
                }
                
                public XdfSearchCriteria next() {
                    current = inner.next();
                    return current;
                }
                
                public void remove() {
                    // Not used & not supported
                }
                
            };
        }

        /**
         * Before any iteration this is the first added criteria, so at least one criteria must be
         * added before any delegating method is called.
         */
        private XdfSearchCriteria getCurrent() {
            return this.current != null ? this.current : this.criteria.get(0);
        }
        
        public JDevXmlContext getContext() {
            return getCurrent().getContext();
        }
        
        public org.w3c.dom.Node getDeleteNode() {
            return getCurrent().getDeleteNode();
        }
        
        public boolean getDeleteSelection(){
            return getCurrent().getDeleteSelection();
        }
        
        public String getLongTitle() {
            return this.title;
        }
        
        /**
         * Titles under 30 characters are returned as they are. Longer ones keep their first 27
         * characters plus "...", so the result is exactly 30 characters, e.g. a 40-character title
         * becomes 27 characters and the ellipsis.
         */
        public String getShortTitle() {
            return (this.title.length() < MAX_TITLE) ? 
                this.title : this.title.substring(0, MAX_TITLE-ELIPSIS.length()) + ELIPSIS;
        }
        
        public int getSearchType() {
            return getCurrent().getSearchType();
        }
        
        public ValueInfo getValueInfo() {
            return getCurrent().getValueInfo();
        }
        
        public XmlDeclaration getXmlDeclaration() {
            return getCurrent().getXmlDeclaration();
        }
        
        /**
         * Each setter changes only the current child criteria, not the others in the list.
         */
        public void setDeleteNode(org.w3c.dom.Node node) {
            getCurrent().setDeleteNode(node);
        }
        
        public void setDeleteSelection(boolean selection) {
            getCurrent().setDeleteSelection(selection);
        }
        
        public void setDisplayName(String name) {
            getCurrent().setDisplayName(name);
        }
        
        public void setValueInfo(ValueInfo value) {
            getCurrent().setValueInfo(value);
        }
        
        public void setXmlDeclaration(XmlDeclaration declaration) {
            getCurrent().setXmlDeclaration(declaration);
        }
        
        public boolean verifySearchResults(SearchResults results) {
            return getCurrent().verifySearchResults(results);
        }
    }
}
