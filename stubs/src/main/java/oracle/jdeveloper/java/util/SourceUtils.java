// Stand-in for the host IDE (not the real host): helpers that edit Java source elements.
package oracle.jdeveloper.java.util;

import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceMethod;

public final class SourceUtils {
  private SourceUtils() {
  }

  public static SourceFactory getFactory(SourceElement element) {
    return null;
  }

  public static void addMethodParameter(SourceMethod method, String type, String name) {
  }

  public static void addStatement(SourceBlock block, String text) {
  }

  public static SourceElement createReturn(SourceBlock block, String text) {
    return null;
  }
}
