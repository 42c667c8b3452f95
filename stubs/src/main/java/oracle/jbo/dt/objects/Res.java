// Stand-in for the host IDE (not the real host): message accessor of the business-component model.
package oracle.jbo.dt.objects;

public final class Res {
  private Res() {
  }

  public static String getString(int key) {
    return null;
  }
}
