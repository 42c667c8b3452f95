/*
 * Lets the IDE find XML references to a database object. The single-reference and per-node queries
 * always answer false or empty, and only findReferences does real work. It looks up the entries
 * the factories store under DBObjectRefWrapper.KEY, using the declaration's object name as the
 * value. It then keeps only the hits whose IDE-side reference matches the searched declaration and
 * returns those references.
 */
package oracle.jbo.dt.dependency.xdf.db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import oracle.bali.xml.gui.jdev.dependency.IndexingUtils;
import oracle.ide.Context;
import oracle.ide.dependency.Declaration;
import oracle.ide.dependency.ProgressIndicator;
import oracle.ide.dependency.Reference;
import oracle.ide.dependency.ReferenceProvider;
import oracle.ide.dependency.Scope;
import oracle.ide.model.Node;
import oracle.jdeveloper.db.dependency.DBObjectDeclaration;

public class DBObjectReferenceProvider implements ReferenceProvider
{
  public boolean canGetReference(Context context)
  {
    return false;
  }

  public Reference getReference(Context context)
  {
    return null;
  }

  public boolean canGetReferences(Context context, Node node)
  {
    return false;
  }

  public Collection<? extends Reference> getReferences(Context context, Node node)
  {
    return Collections.emptyList();
  }

  public boolean canFindReferences(Context context, Scope scope, 
                                   Declaration decl)
  {
    // Searches are accepted only for DBObjectDeclaration, the one type findReferences handles.
    return decl instanceof DBObjectDeclaration;
  }

  public Collection<? extends Reference> findReferences(Context context, 
                                                        Scope scope, 
                                                        Declaration decl,
                                                        ProgressIndicator progress)
  {
    if (decl instanceof DBObjectDeclaration)
    {
      Collection<Reference> collection = new ArrayList<Reference>();
      // The table index holds only the name after the last dot, so the isReferenceTo check below
      // is what narrows the hits to this declaration.
      String indexValue = ((DBObjectDeclaration) decl).getObjectID().getName();
      // A null name yields an empty collection.
      if (indexValue != null)
      {
        Collection<oracle.bali.xml.model.dependency.Reference> xmlRefs = 
          IndexingUtils.getReferences(scope, DBObjectRefWrapper.KEY, indexValue);
        for (oracle.bali.xml.model.dependency.Reference xmlRef : xmlRefs)
        {
          if (xmlRef instanceof DBObjectRefWrapper)
          {
            try
            {
              // getDBRef builds a new IDE reference on each call, so the reference added is a
              // separate object from the one tested.
              if (((DBObjectRefWrapper)xmlRef).getDBRef().isReferenceTo(context, decl))
              {
              collection.add(((DBObjectRefWrapper)xmlRef).
                             getDBRef());
              }
            }
            catch (InterruptedException e)
            {
              // cancelled: the interrupt is kept and the search stops with what it found
              Thread.currentThread().interrupt();
              return collection;
            }
          }
        }
      }
      return collection;
    }
    else
    {
      return Collections.emptyList();     
    }
  }
}
