// Stand-in for the host IDE (not the real host): parse tree symbol that has child symbols.
package oracle.javatools.parser.java.v2.internal.symbol;

public abstract class TreeSym extends Sym {
}
