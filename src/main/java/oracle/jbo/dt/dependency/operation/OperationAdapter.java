package oracle.jbo.dt.dependency.operation;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.EditorManager;
import oracle.jbo.dt.dependency.Constants;
import oracle.jbo.dt.dependency.Util;
import oracle.jbo.dt.jdevx.ui.editors.JeoEditor;

/**
 * The OperationAdapter acts as a forwarder of an operation to the properly concrete
 * implementation. It forwards events on to the handler decided upon at construction
 * time.
 *
 * @see OperationHandler
 */
public final class OperationAdapter
  implements Constants, Controller {

  /**
   * Constructor.
   *
   * @param handler the handler events are forwarded to
   */
  OperationAdapter(OperationHandler handler) {
    this.handler = handler;
  }

  // handles the action events
  public final boolean handleEvent(IdeAction action, Context context) {
    // Acts only when the view, or failing that the current editor, is a JeoEditor; otherwise the
    // event counts as not handled.
    if (this.canHandleEvent(context)) {
      Boolean handleEvent = this.handler.handleEvent(action, this.ensureContext(context));
      // A null result from the handler counts as not handled.
      if (handleEvent != null)
        return handleEvent.booleanValue();
    }
    return false;
  }

  // updates actions before they are displayed
  public final boolean update(IdeAction action, Context context) {
    if (this.canHandleEvent(context)) {
      Boolean handleUpdate = this.handler.handleUpdate(action, this.ensureContext(context));
      // A non-null result sets the enabled state and claims the update; a null result leaves the
      // action as it is.
      if (handleUpdate != null) {
        action.setEnabled(handleUpdate.booleanValue());
        return true;
      }
    }
    return false;
  }

  private boolean canHandleEvent(Context context) {
    Object editor = context.getView();
    if (editor == null) {
      editor = EditorManager.getEditorManager().getCurrentEditor();
    }
    return (editor instanceof JeoEditor);
  }

  private Context ensureContext(Context ctx) {    
    // Handlers always get a context that has an XML context. When the given one lacks it, a new
    // context from Util.createNewContext is passed instead of the original.
    if (XMLSourceNode.getXmlContext(ctx) == null) {      
      return Util.createNewContext();
    } 
    return ctx;
  }

  private OperationHandler handler;
}
