/*
 * Adapts an IDE database-object declaration to the XML model's Declaration, so references found in
 * XML can resolve to it and navigate to it. Display name and text both come from the wrapped
 * object's toString, and usage search does nothing.
 */
package oracle.jbo.dt.dependency.xdf.db;

import oracle.bali.xml.model.dependency.CommandResult;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.FindUsagesCallback;
import oracle.javatools.status.Severity;
import oracle.jdeveloper.db.dependency.DBObjectDeclaration;

public class DBObjectDeclWrapper extends Declaration
{
  private oracle.ide.dependency.Declaration dbDecl;

  /**
   * The constructor is private, so every wrapper holds a DBObjectDeclaration; any other
   * declaration, including null, gives null.
   */
  public static DBObjectDeclWrapper resolve(oracle.ide.dependency.Declaration dbDecl)
  {
    if (dbDecl instanceof DBObjectDeclaration)
    {
      return new DBObjectDeclWrapper(dbDecl);
    }
    return null;
  }
  
  private DBObjectDeclWrapper(oracle.ide.dependency.Declaration dbDecl)
  {
    this.dbDecl = dbDecl;
  }

  public oracle.ide.dependency.Declaration getDBDeclaration()
  {
    return dbDecl;
  }

  /** Does nothing; usages of database objects are not searched from here. */
  public void findUsages(DependencyContext context, FindUsagesCallback callback)
  {
  }

  protected String getDisplayNameImpl(DependencyContext context)
  {
    return dbDecl.toString();
  }

  protected String getDisplayTextImpl(DependencyContext context)
  {
    return dbDecl.toString();
  }

  protected boolean supportsGotoSelf()
  {
    return true;
  }

  /**
   * Opens the wrapped object with show(); any exception is printed with the object ID and returned
   * as an error result carrying its message.
   */
  protected CommandResult gotoSelfImpl(DependencyContext context)
  {
    try
    {
      dbDecl.show();
    }
    catch (Exception e)
    {
      if (dbDecl instanceof DBObjectDeclaration)
        System.out.println("unable to show the editor for "
          + ((DBObjectDeclaration) dbDecl).getObjectID().toString());

      return new CommandResult(Severity.ERROR, e.getMessage());
    }
    return CommandResult.OK;
  }
}
