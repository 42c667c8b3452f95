// Stand-in for the host IDE (not the real host): enum constant declaration symbol.
package oracle.javatools.parser.java.v2.internal.symbol;

import java.util.ArrayList;
import java.util.List;

import com.github.javaparser.ast.body.EnumConstantDeclaration;
import com.github.javaparser.ast.expr.Expression;

/** An enum constant. Children: the name, the arguments, then the class body (when it has one). */
public class EnumConstantSym extends FieldSym {
  private EnumConstantDeclaration constant() {
    return (EnumConstantDeclaration) node;
  }

  @Override
  protected List<Sym> makeChildren() {
    List<Sym> list = new ArrayList<Sym>();
    list.add(sym(constant().getName()));
    for (Expression argument : constant().getArguments()) {
      list.add(sym(argument));
    }
    if (constant().getClassBody().isNonEmpty()) {
      ClassSym body = new ClassSym();
      body.attach(node, null, this, file);
      list.add(body);
    }
    return list;
  }

  @Override
  public String getName() {
    return constant().getNameAsString();
  }

  /** The constant's class body, or null when it has none. */
  public ClassSym getAnonymousClass() {
    List<? extends Sym> children = getChildren();
    Sym last = children.get(children.size() - 1);
    return last instanceof ClassSym ? (ClassSym) last : null;
  }
}
