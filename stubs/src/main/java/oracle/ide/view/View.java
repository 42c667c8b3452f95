// Stand-in for the host IDE (not the real host): a view shown in the IDE.
package oracle.ide.view;

public class View {
}
