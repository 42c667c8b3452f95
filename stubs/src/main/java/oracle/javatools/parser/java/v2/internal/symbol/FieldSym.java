// Stand-in for the host IDE (not the real host): field declaration symbol.
package oracle.javatools.parser.java.v2.internal.symbol;

import java.util.ArrayList;
import java.util.List;

import com.github.javaparser.ast.body.VariableDeclarator;

import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.SourceElement;

/** A field: one declared variable. Children: the name, then the initializer. */
public class FieldSym extends TreeSym implements JavaField {
  @Override
  protected List<Sym> makeChildren() {
    VariableDeclarator variable = (VariableDeclarator) node;
    List<Sym> list = new ArrayList<Sym>();
    list.add(sym(variable.getName()));
    variable.getInitializer().ifPresent(init -> list.add(sym(init)));
    return list;
  }

  @Override
  public String getName() {
    return ((VariableDeclarator) node).getNameAsString();
  }

  @Override
  public SourceElement getSourceElement() {
    return this;
  }
}
