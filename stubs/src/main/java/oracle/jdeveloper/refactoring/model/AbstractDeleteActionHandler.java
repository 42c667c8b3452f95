// Stand-in for the host IDE (not the real host): base of delete handlers for one kind of node.
package oracle.jdeveloper.refactoring.model;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.model.Element;
import oracle.jdeveloper.refactoring.RefactoringManager;

public abstract class AbstractDeleteActionHandler<T> {
  private final Context context;

  protected AbstractDeleteActionHandler(Context context) {
    this.context = context;
  }

  protected abstract SearchCriteria getSearchCriteria();

  /** Runs the safe delete of the handler's search criteria; true when it deleted. */
  public boolean runSafeDelete() {
    return RefactoringManager.getRefactoringManager().runSafeDelete(context, getSearchCriteria(), null);
  }

  /** The context's node, or else the selected elements, that are of this handler's node type. */
  protected List<T> getNodes() {
    Class<?> type = (Class<?>)((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    List<T> nodes = new ArrayList<T>();
    Object node = context.getNode();
    if (type.isInstance(node)) {
      nodes.add((T)node);
      return nodes;
    }
    Element[] selection = context.getSelection();
    if (selection != null)
      for (Element element : selection)
        if (type.isInstance(element))
          nodes.add((T)element);
    return nodes;
  }
}
