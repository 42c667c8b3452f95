// Stand-in for the host IDE (not the real host): block statement symbol.
package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import oracle.javatools.parser.java.v2.internal.symbol.BlockSym;

public class BlockStmt extends Stmt {
  public BlockSym getBlockSym() {
    return null;
  }
}
