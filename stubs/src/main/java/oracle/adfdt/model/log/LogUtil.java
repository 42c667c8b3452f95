// Stand-in for the host IDE (not the real host): the design time model's logger.
package oracle.adfdt.model.log;

import java.util.logging.Logger;

public class LogUtil {
  public static Logger getLogger() {
    return Logger.getLogger("oracle.adfdt.model");
  }
}
