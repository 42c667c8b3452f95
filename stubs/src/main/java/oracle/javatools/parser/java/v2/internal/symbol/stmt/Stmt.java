// Stand-in for the host IDE (not the real host): base of statement symbols.
package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import oracle.javatools.parser.java.v2.internal.symbol.TreeSym;

public abstract class Stmt extends TreeSym {
}
