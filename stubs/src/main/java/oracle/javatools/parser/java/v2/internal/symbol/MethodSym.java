// Stand-in for the host IDE (not the real host): method declaration symbol.
package oracle.javatools.parser.java.v2.internal.symbol;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceMethod;

public class MethodSym extends TreeSym implements SourceMethod {
  @Override
  public String getName() {
    return null;
  }

  @Override
  public JavaType[] getParameterTypes() {
    return new JavaType[0];
  }

  @Override
  public JavaType getReturnType() {
    return null;
  }

  @Override
  public JavaType getResolvedType() {
    return null;
  }

  @Override
  public SourceElement getSourceElement() {
    return this;
  }

  @Override
  public String getSignature() {
    return null;
  }

  @Override
  public SourceElement getSourceReturnType() {
    return null;
  }

  @Override
  public List<SourceElement> getSourceParameters() {
    return new ArrayList<>();
  }

  @Override
  public SourceBlock getBlock() {
    return null;
  }
}
