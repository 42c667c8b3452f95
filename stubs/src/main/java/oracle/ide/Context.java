// Stand-in for the host IDE (not the real host): the IDE context of an action (node, view, selection, project, workspace).
package oracle.ide;

import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.view.View;

/**
 * Holds an action's node, view, selection and project; a non-null node becomes the initial
 * one-element selection, and newIdeContext adds the active project.
 */
public class Context {
  private Node node;
  private View view;
  private Element[] selection = new Element[0];
  private Project project;

  public Context(Node node) {
    this.node = node;
    if (node != null) {
      selection = new Element[] { node };
    }
  }

  public static Context newIdeContext() {
    return newIdeContext(null);
  }

  public static Context newIdeContext(Node node) {
    Context context = new Context(node);
    context.project = Ide.getActiveProject();
    return context;
  }

  public Node getNode() {
    return node;
  }

  public View getView() {
    return view;
  }

  public void setView(View view) {
    this.view = view;
  }

  public Element[] getSelection() {
    return selection;
  }

  public void setSelection(Element[] selection) {
    this.selection = selection;
  }

  public void setElement(Element element) {
    this.selection = new Element[] { element };
  }

  public Project getProject() {
    return project;
  }

  public void setProject(Project project) {
    this.project = project;
  }

  public void setWorkspace(Workspace workspace) {
  }
}
