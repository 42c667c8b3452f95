// Stand-in for the host IDE (not the real host): expression in a parsed Java source.
package oracle.javatools.parser.java.v2.model.expression;

import oracle.javatools.parser.java.v2.model.SourceElement;

public interface SourceExpression extends SourceElement {
}
