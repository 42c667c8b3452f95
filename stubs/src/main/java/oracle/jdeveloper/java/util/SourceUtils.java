// Stand-in for the host IDE (not the real host): helpers that edit Java source elements.
package oracle.jdeveloper.java.util;

import com.github.javaparser.StaticJavaParser;
import com.github.javaparser.ast.body.Parameter;

import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;

/** Edits go to the parsed file's tree; JtJot2.commitFileChanges writes them to the file. */
public final class SourceUtils {
  private static final SourceFactory FACTORY = new SourceFactory() {
    @Override
    public SourceExpression createExpression(String text) {
      return (SourceExpression) FileSym.create(StaticJavaParser.parseExpression(text));
    }

    @Override
    public SourceElement createStatement(String text) {
      return FileSym.create(StaticJavaParser.parseStatement(text));
    }
  };

  private SourceUtils() {
  }

  /** Makes elements, parsed from text, to put into the element's file. */
  public static SourceFactory getFactory(SourceElement element) {
    return FACTORY;
  }

  /** Adds a parameter of that type and name at the end of the method's parameters. */
  public static void addMethodParameter(SourceMethod method, String type, String name) {
    FileSym.create(new Parameter(StaticJavaParser.parseType(type), name)).addSelf(method);
  }

  /** Adds a statement at the end of the block. */
  public static void addStatement(SourceBlock block, String text) {
    FileSym.create(StaticJavaParser.parseStatement(text)).addSelf(block);
  }

  /** A return statement of the expression text (with or without its semicolon). */
  public static SourceElement createReturn(SourceBlock block, String text) {
    String expression = text.trim().endsWith(";") ? text.trim() : text.trim() + ";";
    return FileSym.create(StaticJavaParser.parseStatement("return " + expression));
  }
}
