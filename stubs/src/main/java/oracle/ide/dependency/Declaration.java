// Stand-in for the host IDE (not the real host): something that references can point to.
package oracle.ide.dependency;

public interface Declaration {
  void show();
}
