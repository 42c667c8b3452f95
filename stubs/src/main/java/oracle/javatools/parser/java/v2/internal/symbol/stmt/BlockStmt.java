// Stand-in for the host IDE (not the real host): block statement symbol.
package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import java.util.List;

import oracle.javatools.parser.java.v2.internal.symbol.BlockSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;

/** A block used as a statement (or a switch's body); its child is the block. */
public class BlockStmt extends Stmt {
  @Override
  protected List<Sym> makeChildren() {
    return List.of(part(new BlockSym(), parts()));
  }

  public BlockSym getBlockSym() {
    return (BlockSym) getChildren().get(0);
  }
}
