// Stand-in for the host IDE (not the real host): delete action handlers registered per node class.
package oracle.ide.navigator;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class DeleteHandlerService {
  private static final Map<Class<?>, Class<?>> handlers = new LinkedHashMap<>();

  private DeleteHandlerService() {
  }

  public static synchronized void registerDeleteActionHandler(Class<?> nodeClass, Class<?> handlerClass) {
    handlers.put(nodeClass, handlerClass);
  }

  public static synchronized Map<Class<?>, Class<?>> getDeleteActionHandlers() {
    return Collections.unmodifiableMap(new LinkedHashMap<>(handlers));
  }
}
