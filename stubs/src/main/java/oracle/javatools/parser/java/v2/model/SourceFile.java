// Stand-in for the host IDE (not the real host): parsed Java source file.
package oracle.javatools.parser.java.v2.model;

public interface SourceFile {
  JavaClass getClass(String name);
}
