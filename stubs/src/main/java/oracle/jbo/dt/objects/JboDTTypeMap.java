// Stand-in for the host IDE (not the real host): maps attribute type names to Java types.
package oracle.jbo.dt.objects;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The Java type map: the attribute types a user picks by their short name, and their Java classes. */
public class JboDTTypeMap {
  private static final Map<String, String> JAVA_TYPES = new LinkedHashMap<String, String>();

  static {
    for (String type : new String[] {"java.lang.String", "java.lang.Boolean", "java.lang.Byte", "java.lang.Short",
                                     "java.lang.Integer", "java.lang.Long", "java.math.BigInteger",
                                     "java.math.BigDecimal", "java.lang.Float", "java.lang.Double", "java.sql.Date",
                                     "java.sql.Time", "java.sql.Timestamp"}) {
      JAVA_TYPES.put(type.substring(type.lastIndexOf('.') + 1), type);
    }
  }

  /** The attribute type names the map knows, in the order a picker lists them. */
  public List<String> getAttrTypes() {
    return new ArrayList<String>(JAVA_TYPES.keySet());
  }

  /** The Java class of an attribute type name; any other name (a class or domain name) as it is. */
  public String attrTypeToJavaType(String attrType) {
    String javaType = JAVA_TYPES.get(attrType);
    return javaType != null ? javaType : attrType;
  }
}
