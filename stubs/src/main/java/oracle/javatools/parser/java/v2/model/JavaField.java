// Stand-in for the host IDE (not the real host): field in the Java model.
package oracle.javatools.parser.java.v2.model;

public interface JavaField {
  String getName();

  SourceElement getSourceElement();
}
