// Stand-in for the host IDE (not the real host): a view that edits a document.
package oracle.ide.editor;

import oracle.ide.view.View;

public class Editor extends View {
}
