package oracle.jbo.dt.dependency.xdf;

import oracle.bali.xml.model.dependency.DependencyContext;

/**
 * Implemented by declarations that can veto cascade deletion of their object.
 */
public interface DeleteObject {

  /**
   * Check if deletion of this object is allowed
   * @param context dependency context
   * @return <code>true</code> if it is allowed
   */
  public boolean allowCascadeDelete(DependencyContext context);
}
