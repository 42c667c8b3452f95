// Stand-in for the host IDE (not the real host): method declaration symbol.
package oracle.javatools.parser.java.v2.internal.symbol;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.body.Parameter;

import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceMethod;

/** A method. Children: the return type, the name, the parameters and, last, the body. */
public class MethodSym extends TreeSym implements SourceMethod {
  private MethodDeclaration method() {
    return (MethodDeclaration) node;
  }

  @Override
  protected List<Sym> makeChildren() {
    List<Sym> list = new ArrayList<Sym>();
    list.add(sym(method().getType()));
    list.add(sym(method().getName()));
    for (Parameter parameter : method().getParameters()) {
      list.add(sym(parameter));
    }
    method().getBody().ifPresent(body -> list.add(sym(body)));
    return list;
  }

  @Override
  public String getName() {
    return method().getNameAsString();
  }

  @Override
  public JavaType[] getParameterTypes() {
    JavaType[] types = new JavaType[method().getParameters().size()];
    for (int i = 0; i < types.length; i++) {
      Parameter parameter = method().getParameter(i);
      types[i] = file.resolve(parameter.getType(), parameter);
    }
    return types;
  }

  @Override
  public JavaType getReturnType() {
    return file.resolve(method().getType(), method());
  }

  @Override
  public JavaType getResolvedType() {
    return getReturnType();
  }

  @Override
  public SourceElement getSourceElement() {
    return this;
  }

  /** The parameter and return types, qualified: {@code (java.lang.String) : void}. */
  @Override
  public String getSignature() {
    StringBuilder s = new StringBuilder("(");
    for (JavaType type : getParameterTypes()) {
      s.append(s.length() > 1 ? ", " : "").append(type.getQualifiedName());
    }
    return s.append(") : ").append(getReturnType().getQualifiedName()).toString();
  }

  @Override
  public SourceElement getSourceReturnType() {
    return getChildren().get(0);
  }

  /** The parameters; removing one takes it out of the method. */
  @Override
  public List<SourceElement> getSourceParameters() {
    return new AbstractList<SourceElement>() {
      @Override
      public SourceElement get(int i) {
        return getChildren().get(2 + i);
      }

      @Override
      public int size() {
        return method().getParameters().size();
      }

      @Override
      public SourceElement remove(int i) {
        SourceElement parameter = get(i);
        method().getParameters().remove(i);
        changed();
        return parameter;
      }
    };
  }

  @Override
  public SourceBlock getBlock() {
    List<? extends Sym> children = getChildren();
    Sym last = children.get(children.size() - 1);
    return last instanceof BlockSym ? (BlockSym) last : null;
  }

  @Override
  void add(Node child) {
    method().addParameter((Parameter) child);
  }
}
