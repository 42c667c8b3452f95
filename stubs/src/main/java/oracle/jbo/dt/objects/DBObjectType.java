// Stand-in for the host IDE (not the real host): kind of database object an entity is based on.
package oracle.jbo.dt.objects;

public enum DBObjectType {
  TABLE;

  public String getDbName() {
    return name();
  }

  /** The database name of an entity's DBObjectType value; TABLE when it names no other kind. */
  public static String getDbName(String type) {
    for (DBObjectType t : values()) {
      if (t.name().equalsIgnoreCase(type)) {
        return t.getDbName();
      }
    }
    return TABLE.getDbName();
  }
}
