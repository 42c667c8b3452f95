// Stand-in for the host IDE (not the real host): an undoable IDE command run by the CommandProcessor.
package oracle.ide.controller;

import oracle.ide.Context;

public abstract class Command {
  private Context context;

  protected Command(int id, int type, String name) {
  }

  public abstract int doit() throws Exception;

  public void setContext(Context context) {
    this.context = context;
  }

  public Context getContext() {
    return context;
  }
}
