/*
 * Keeps, per DependencyContext, the URLs of documents touched by a rename so they can be reloaded
 * when it completes. The list lives in the context's transient properties. Registering a document
 * marks its IDE node as refactoring in progress. Reloading clears that mark, reloads each document
 * and then removes the list, so the next operation starts empty.
 */
package oracle.jbo.dt.dependency.xdf;

import java.net.URL;
import java.util.ArrayList;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.ide.Context;
import oracle.ide.model.NodeFactory;
import oracle.jbo.dt.dependency.Util;
import oracle.jbo.dt.jdevx.JdvXmlNode;
import oracle.jbo.dt.objects.JboBaseObject;

public class ADFbcReferenceList
{
  private static final String KEY = "ADFbcReferenceList";
  /**
   * Keeps insertion order without duplicates, since addReference skips a URL already present.
   */
  private ArrayList<URL> urls = new ArrayList<URL>();

  /**
     * get saved list of document references, creating it if needed
     */
    public static ADFbcReferenceList getReferenceList(DependencyContext context)
    {
      ADFbcReferenceList list = (ADFbcReferenceList)context.getTransientProperty(KEY);
      if (list == null)
      {
        list = new ADFbcReferenceList();
        context.setTransientProperty(KEY, list);
      }
      return list;
    }
    
    public static void addReference(DependencyContext context, XmlContext xmlContext)
    {
      ADFbcReferenceList list = getReferenceList(context);
      list.addReference(xmlContext);
    }

  public static void reloadReferences(DependencyContext context)
    {
      ADFbcReferenceList list = getReferenceList(context);
      list.reloadReferences();
      context.setTransientProperty(KEY, null);
    }
   

  /**
   * Instances come only from getReferenceList, one per context.
   */
  private ADFbcReferenceList()
  {
  }  
  
  public void removeURL(URL url) {
    urls.remove(url);
  }
  
  private void addReference(XmlContext xmlContext) 
{
    URL url = xmlContext.getURL();
    JdvXmlNode ideNode = Utils.getXmlNode(xmlContext.getModel());
    // A document with no IDE node is neither marked nor recorded, so it is not reloaded later.
    if (ideNode != null) {
      // mark the node as being refactored
      ideNode.setNodeRefactoringInProgress(true);
      if (! urls.contains(url)) {
        urls.add(url);
      }
    }
  }

  private void reloadReferences()
  {
    for (URL url : urls)   {
      try {
        Util.logFinest("reload " + url);
        // A failure on one URL is logged and the remaining URLs are still reloaded.
        JdvXmlNode ideNode = (JdvXmlNode)NodeFactory.findOrCreate(url);
        Context ideContext = Context.newIdeContext(ideNode);
        XmlModel model = JdvXmlNode.getXmlContext(ideContext).getModel();
        // The in-progress mark is cleared before the reload.
        ideNode.setNodeRefactoringInProgress(false);
        JboBaseObject obj = Utils.getJboBaseObject(model);
        // if the object was marked dirty during the rename operation, reset it
        // so it will actually reload
        if ((obj != null) && (obj.isDirty())) {
            Util.logFinest("object was dirty " + obj.getFullName());
            obj.setDirty(false);
        }
          ideNode.reloadObject(model);
      } catch (Exception e) {
          e.printStackTrace();
          Util.logFinest("failed to reload " + url);
      }
    }
  }

}
