// Stand-in for the host IDE (not the real host): progress of a reference search.
package oracle.ide.dependency;

public interface ProgressIndicator {
}
