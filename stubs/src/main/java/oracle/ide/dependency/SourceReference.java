// Stand-in for the host IDE (not the real host): a reference at a text range of a file.
package oracle.ide.dependency;

public interface SourceReference {
  int getStartOffset();

  int getEndOffset();
}
