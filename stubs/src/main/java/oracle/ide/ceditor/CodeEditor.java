// Stand-in for the host IDE (not the real host): the source code editor.
package oracle.ide.ceditor;

import oracle.ide.editor.Editor;

public class CodeEditor extends Editor {
}
