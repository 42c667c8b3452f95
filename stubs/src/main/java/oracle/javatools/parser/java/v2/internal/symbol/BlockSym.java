// Stand-in for the host IDE (not the real host): code block symbol.
package oracle.javatools.parser.java.v2.internal.symbol;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.stmt.BlockStmt;
import com.github.javaparser.ast.stmt.Statement;
import com.github.javaparser.ast.stmt.SwitchEntry;

import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceElement;

/**
 * A block: its statements. The body of a switch is a block too (its parts are the switch's
 * entries): each entry gives its labels, then its statements.
 */
public class BlockSym extends TreeSym implements SourceBlock {
  @Override
  protected List<Sym> makeChildren() {
    if (parts == null) {
      return super.makeChildren();
    }
    List<Sym> list = new ArrayList<Sym>();
    for (Node n : parts) {
      SwitchEntry entry = (SwitchEntry) n;
      if (entry.getLabels().isEmpty()) {
        list.add(part(new SwitchLabelSym(), new ArrayList<Expression>()));
      }
      for (Expression label : entry.getLabels()) {
        list.add(part(new SwitchLabelSym(), List.of(label)));
      }
      for (Statement statement : entry.getStatements()) {
        list.add(sym(statement));
      }
    }
    return list;
  }

  /** The statements; removing one takes it out of the block. */
  @Override
  public List<SourceElement> getCodeElements() {
    return new AbstractList<SourceElement>() {
      @Override
      public SourceElement get(int i) {
        return getChildren().get(i);
      }

      @Override
      public int size() {
        return getChildren().size();
      }

      @Override
      public SourceElement remove(int i) {
        Sym statement = getChildren().get(i);
        statement.removeSelf();
        changed();
        return statement;
      }
    };
  }

  @Override
  void add(Node child) {
    ((BlockStmt) node).addStatement((Statement) child);
  }
}
