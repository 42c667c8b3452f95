// Stand-in for the host IDE (not the real host): declaration of a database object (or a child of one).
package oracle.jdeveloper.db.dependency;

import java.util.Objects;

import oracle.javatools.db.DBObjectProvider;

public class DBObjectDeclaration implements oracle.ide.dependency.Declaration {
  private final DBObjectProvider provider;
  private final ObjectID objectID;

  DBObjectDeclaration(DBObjectProvider provider, String schema, String type, String name, String childType,
                      String childName) {
    this.provider = provider;
    this.objectID = new ObjectID(schema, type, name, childType, childName);
  }

  public ObjectID getObjectID() {
    return objectID;
  }

  public void show() {
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof DBObjectDeclaration && ((DBObjectDeclaration)o).provider == provider &&
      ((DBObjectDeclaration)o).objectID.equals(objectID);
  }

  @Override
  public int hashCode() {
    return objectID.hashCode();
  }

  @Override
  public String toString() {
    return objectID.toString();
  }

  /** Identifies the object: the child when there is one, else the object itself. */
  public static final class ObjectID {
    private final String schema;
    private final String type;
    private final String name;
    private final String childType;
    private final String childName;

    ObjectID(String schema, String type, String name, String childType, String childName) {
      this.schema = schema;
      this.type = type;
      this.name = name;
      this.childType = childType;
      this.childName = childName;
    }

    public String getName() {
      return childName != null ? childName : name;
    }

    @Override
    public boolean equals(Object o) {
      if (!(o instanceof ObjectID))
        return false;
      ObjectID id = (ObjectID)o;
      return Objects.equals(schema, id.schema) && Objects.equals(type, id.type) && Objects.equals(name, id.name) &&
        Objects.equals(childType, id.childType) && Objects.equals(childName, id.childName);
    }

    @Override
    public int hashCode() {
      return Objects.hash(schema, type, name, childType, childName);
    }

    @Override
    public String toString() {
      String s = (schema != null ? schema + "." : "") + name;
      return childName != null ? s + "." + childName : s;
    }
  }
}
