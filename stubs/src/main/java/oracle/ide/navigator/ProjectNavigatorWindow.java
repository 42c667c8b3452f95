// Stand-in for the host IDE (not the real host): the project navigator view.
package oracle.ide.navigator;

import oracle.ide.view.View;

public class ProjectNavigatorWindow extends View {
}
