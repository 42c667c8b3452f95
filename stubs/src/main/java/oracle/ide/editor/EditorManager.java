// Stand-in for the host IDE (not the real host): tracks the IDE's editors.
package oracle.ide.editor;

public final class EditorManager {
  private static final EditorManager instance = new EditorManager();

  private EditorManager() {
  }

  public static EditorManager getEditorManager() {
    return instance;
  }

  private Editor currentEditor;

  public Editor getCurrentEditor() {
    return currentEditor;
  }

  public void setCurrentEditor(Editor editor) {
    currentEditor = editor;
  }
}
