// Stand-in for the host IDE (not the real host): Java primitive types (and void).
package oracle.javatools.parser.java.v2.common;

import java.util.HashMap;
import java.util.Map;

import oracle.javatools.parser.java.v2.model.JavaType;

public class PrimitiveType implements JavaType {
  private static final Map<String, PrimitiveType> BY_NAME = new HashMap<>();

  static {
    for (String n : new String[] {"boolean", "byte", "char", "short", "int", "long", "float", "double", "void"}) {
      BY_NAME.put(n, new PrimitiveType(n));
    }
  }

  private final String name;

  private PrimitiveType(String name) {
    this.name = name;
  }

  public static PrimitiveType lookupPrimitive(String name) {
    return BY_NAME.get(name);
  }

  @Override
  public String getQualifiedName() {
    return name;
  }

  @Override
  public boolean isPrimitive() {
    return true;
  }
}
