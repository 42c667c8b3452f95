// Stand-in for the host IDE (not the real host): recognises resource key EL such as #{b['x.Msg'].KEY}.
package oracle.jbo.dt.common;

public class ResourceELResolver {
  public static boolean isResKeyEL(String value) {
    return value != null && value.startsWith("#{") && value.endsWith("}")
      && value.contains("['") && value.contains("']");
  }
}
