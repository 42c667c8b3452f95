// Stand-in for the host IDE (not the real host): creates database object declarations.
package oracle.jdeveloper.db.dependency;

import oracle.javatools.db.DBObjectProvider;

public class DBObjectDeclarationFactory {
  private static final DBObjectDeclarationFactory instance = new DBObjectDeclarationFactory();

  private DBObjectDeclarationFactory() {
  }

  public static DBObjectDeclarationFactory getInstance() {
    return instance;
  }

  public DBObjectDeclaration createDeclaration(DBObjectProvider provider, String schema, String type, String name,
                                               String childType, String childName) {
    return new DBObjectDeclaration(provider, schema, type, name, childType, childName);
  }
}
