// Stand-in for the host IDE (not the real host): the dependency context of operations run inside the IDE.
package oracle.bali.xml.gui.jdev.dependency;

import oracle.bali.xml.model.dependency.DependencyContext;

public class JDevDependencyContext extends DependencyContext {
}
