// Stand-in for the host IDE (not the real host): method call expression symbol.
package oracle.javatools.parser.java.v2.internal.symbol.expr;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.parser.java.v2.internal.symbol.Sym;

/** A method call. Children: the qualifier (when there is one), the method name, the argument list. */
public class MethodCallExpr extends Expr {
  @Override
  protected List<Sym> makeChildren() {
    com.github.javaparser.ast.expr.MethodCallExpr call = (com.github.javaparser.ast.expr.MethodCallExpr) node();
    List<Sym> list = new ArrayList<Sym>();
    call.getScope().ifPresent(scope -> list.add(sym(scope)));
    list.add(sym(call.getName()));
    list.add(part(new ListExpr(), call.getArguments()));
    return list;
  }
}
