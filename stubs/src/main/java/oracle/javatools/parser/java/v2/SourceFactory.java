// Stand-in for the host IDE (not the real host): creates Java source elements from text.
package oracle.javatools.parser.java.v2;

import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;

public interface SourceFactory {
  SourceExpression createExpression(String text);

  SourceElement createStatement(String text);
}
