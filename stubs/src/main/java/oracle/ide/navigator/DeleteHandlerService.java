// Stand-in for the host IDE (not the real host): delete action handlers registered per node class, and the Delete action's controller that runs them.
package oracle.ide.navigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.jdeveloper.refactoring.model.AbstractDeleteActionHandler;

public final class DeleteHandlerService implements Controller {
  private static final Map<Class<?>, Class<?>> handlers = new LinkedHashMap<>();
  private static final DeleteHandlerService instance = new DeleteHandlerService();

  private DeleteHandlerService() {
  }

  public static DeleteHandlerService getInstance() {
    return instance;
  }

  public static synchronized void registerDeleteActionHandler(Class<?> nodeClass, Class<?> handlerClass) {
    handlers.put(nodeClass, handlerClass);
  }

  public static synchronized Map<Class<?>, Class<?>> getDeleteActionHandlers() {
    return Collections.unmodifiableMap(new LinkedHashMap<>(handlers));
  }

  /**
   * Deletes the context's node, or else its selected nodes, through the handler registered for
   * their class: it gets a context on them (on the node when it is one; the whole selection) and
   * its search criteria go through the safe delete. Not handled when no handler takes any of them.
   */
  public boolean handleEvent(IdeAction action, Context context) {
    Element[] elements = context.getNode() != null ? new Element[] { context.getNode() } : context.getSelection();
    boolean handled = false;
    for (Map.Entry<Class<?>, Class<?>> entry : getDeleteActionHandlers().entrySet()) {
      List<Node> nodes = new ArrayList<Node>();
      for (Element element : elements) {
        if (entry.getKey().isInstance(element)) {
          nodes.add((Node) element);
        }
      }
      if (nodes.isEmpty()) {
        continue;
      }
      Context handlerContext = Context.newIdeContext(nodes.size() == 1 ? nodes.get(0) : null);
      handlerContext.setProject(context.getProject());
      handlerContext.setSelection(context.getSelection());
      try {
        ((AbstractDeleteActionHandler<?>) entry.getValue().getConstructor(Context.class).newInstance(handlerContext))
          .runSafeDelete();
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException("cannot create " + entry.getValue().getName(), e);
      }
      handled = true;
    }
    return handled;
  }

  public boolean update(IdeAction action, Context context) {
    return false;
  }
}
