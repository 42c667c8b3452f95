package oracle.jbo.dt.dependency;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.adf.share.common.ClassUtils;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.jbo.dt.jdevx.JdvXmlNode;
import oracle.jbo.dt.jdevx.JdvXmlSourceNode;
import oracle.jbo.dt.jdevx.ui.JdxXcfgNode;

/**
   IndexingMetadataProvider provides indexing for *.adf*.xml, 
   validation*.xml file and xcfg metadata from *.xcfg file. 
*/
public class IndexingMetadataProvider implements  
                                        JdvXmlSourceNode.IndexingMetadataProvider {
  private static final String ADFBC_METADATA= 
    "META-INF/adfbc-xdf.xml";
  private static final String XCFG_METADATA=
    "META-INF/xcfg-xdf.xml";  
  private static final String VALIDATION_METADATA=
    "META-INF/validation_xdf.xml";  

  /**
   * Validation metadata is indexed together with the business component metadata, so both apply to
   * JdvXmlNode and its subclasses.
   */
  private static final String[] ADBC_INDEX_FILES = 
    {ADFBC_METADATA,VALIDATION_METADATA};

  private static final String[] CONFIG_INDEX_FILES = {XCFG_METADATA};
  
  private static IndexingMetadataProvider instance;
  
  private HashMap<Class<? extends XMLSourceNode>, List<URL>> schemaUrls = 
    new HashMap<Class<? extends XMLSourceNode>, List<URL>>();    

  static void register() {
    // Only the first call creates the provider and installs it on JdvXmlNode. Later calls do
    // nothing.
    if ( instance == null ) {
        instance = new IndexingMetadataProvider();
        JdvXmlNode.setIndexingMetadataProvider(instance);
    }
  }

  /**
   * The constructor is private, so the only instance is the one made by register().
   */
  private IndexingMetadataProvider() {
    registerMetadata(JdvXmlNode.class, ADBC_INDEX_FILES);
    registerMetadata(JdxXcfgNode.class, CONFIG_INDEX_FILES);
  }

  /**
   * Resolves the metadata files on the class loader and registers the
   * found URLs for the given node class.
   * @param xmlClass node class the metadata applies to
   * @param metadataFiles resource paths of the metadata files
   */
  private void registerMetadata(Class<? extends JdvXmlSourceNode> xmlClass, 
                String[] metadataFiles) {
    ArrayList<URL> urls = new ArrayList<URL>(metadataFiles.length);
    for ( String metadataFile: metadataFiles ) {
        // A resource that cannot be found is logged and skipped. The class is still registered,
        // possibly with an empty list.
        URL metadataUrl = ClassUtils.getClassLoader().getResource(metadataFile);
        if ( metadataUrl != null ) {
            urls.add(metadataUrl);
        }
        else {
            Util.logFinest(metadataFile + " not found");
        }
    }
    schemaUrls.put(xmlClass, urls);
  }

  /**
   * Collects the metadata URLs registered for the node class or any of
   * its superclasses.
   * @param nodeClass node class
   * @return the matching metadata URLs
   */
  @Override
  public List<URL> getIndexingMetadataURLS(
                                            Class<? extends JdvXmlSourceNode> nodeClass) {
    // This always returns a new list, never null. It is empty when no registered class matches.
    ArrayList<URL> list = new ArrayList<URL>();
    // Matching is by assignability, so a node class gets the URLs of every registered superclass.
    // The order between keys follows HashMap iteration and is unspecified.
    for (Class<? extends XMLSourceNode> clazz : schemaUrls.keySet()) {
      if (clazz.isAssignableFrom(nodeClass)) {
        list.addAll(schemaUrls.get(clazz));
      }
    }
    return list;
  }

}
