// Stand-in for the host IDE (not the real host): method in the Java model.
package oracle.javatools.parser.java.v2.model;

public interface JavaMethod {
  String getName();

  JavaType[] getParameterTypes();

  JavaType getReturnType();

  JavaType getResolvedType();

  SourceElement getSourceElement();
}
