// Stand-in for the host IDE (not the real host): name element in a parsed Java source.
package oracle.javatools.parser.java.v2.model;

public interface SourceName extends SourceElement {
}
