// Stand-in for the host IDE (not the real host): handler of the safe delete of XML elements.
package oracle.bali.xml.gui.jdev.refactoring.xdf.handler;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.ide.Context;

public class DeleteSafelyHandler extends BaseRefactoringHandler {
  @Override
  public Boolean handleEventImpl(Context context, JDevXmlContext xmlContext) {
    return null;
  }

  @Override
  public Boolean handleUpdateImpl(Context context, JDevXmlContext xmlContext) {
    return null;
  }
}
