/*
 * Template for a lookup that runs under a model's read lock and retries in each parent context
 * until it finds a result. Subclasses implement runImpl; null and empty-string results count as
 * not found. The chain ends with null once the parent lookup returns null, because run then
 * receives a null context.
 */
package oracle.jbo.dt.dependency.xdf;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;

public abstract class ReadOnlyTask<T>
{
  public final T run(XmlContext xc)
  {
    T result = null;
    if(xc != null)
    {
      final XmlModel model = xc.getModel();
      model.acquireReadLock();
      try
      {
        result = runImpl(model);
      }
      finally
      {
        model.releaseReadLock();
      }

      // The lock is released before moving to the parent, so at most one model is locked at a time
      // during the climb.
      if(notFound(result))
      {
        //recursive call into all parent contexts until found
        return run(Utils.findParentContext(xc));
      }
    }
    return result;
  }
  
  protected boolean notFound(T result){
    return (result == null || "".equals(result));
  }
  
  protected abstract T runImpl(XmlModel model);
}
