// Stand-in for the host IDE (not the real host): name symbol in the Java parse tree.
package oracle.javatools.parser.java.v2.internal.symbol;

import java.util.ArrayList;
import java.util.List;

import com.github.javaparser.ast.expr.Name;
import com.github.javaparser.ast.expr.SimpleName;

import oracle.javatools.parser.java.v2.model.SourceName;

/** A simple name, or a qualified name written in a package or import declaration. */
public class NameSym extends Sym implements SourceName {
  public String getName() {
    return node instanceof SimpleName ? ((SimpleName) node).getIdentifier() : ((Name) node).asString();
  }

  @Override
  protected List<Sym> makeChildren() {
    return new ArrayList<Sym>();
  }
}
