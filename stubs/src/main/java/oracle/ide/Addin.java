// Stand-in for the host IDE (not the real host): what the host calls on a plug-in at load time.
package oracle.ide;

public interface Addin {
  void initialize();
}
