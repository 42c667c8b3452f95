// Stand-in for the host IDE (not the real host): switch statement symbol.
package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import java.util.List;

import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.expr.WrapperExpr;

/** A switch. Children: the selector (in its parentheses), then the body. */
public class SwitchStmt extends Stmt {
  @Override
  protected List<Sym> makeChildren() {
    com.github.javaparser.ast.stmt.SwitchStmt s = (com.github.javaparser.ast.stmt.SwitchStmt) node();
    return List.of(part(new WrapperExpr(), List.of(s.getSelector())), part(new BlockStmt(), s.getEntries()));
  }
}
