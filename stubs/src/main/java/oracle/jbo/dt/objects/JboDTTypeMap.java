// Stand-in for the host IDE (not the real host): maps attribute type names to Java types.
package oracle.jbo.dt.objects;

public class JboDTTypeMap {
  public String attrTypeToJavaType(String attrType) {
    return null;
  }
}
