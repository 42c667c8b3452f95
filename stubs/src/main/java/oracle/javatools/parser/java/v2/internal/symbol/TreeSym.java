// Stand-in for the host IDE (not the real host): parse tree symbol that has child symbols.
package oracle.javatools.parser.java.v2.internal.symbol;

/** A symbol with child symbols; also the symbol of the nodes that have no kind of their own (types, modifiers). */
public class TreeSym extends Sym {
}
