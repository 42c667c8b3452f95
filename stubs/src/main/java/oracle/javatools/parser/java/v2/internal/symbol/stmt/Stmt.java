// Stand-in for the host IDE (not the real host): base of statement symbols.
package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import oracle.javatools.parser.java.v2.internal.symbol.TreeSym;

/** A statement; also the symbol of the statements that have no kind of their own. */
public class Stmt extends TreeSym {
}
