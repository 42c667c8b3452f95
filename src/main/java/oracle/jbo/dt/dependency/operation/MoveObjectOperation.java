/*
 * Wraps the move of one object file as a refactoring operation. Static helpers build the
 * constructor's arguments, because they must exist before the superclass constructor runs: an IDE
 * context on the node at the old URL, and criteria that move the old URL to the new one under a
 * title derived from the declaration's "displayNameMetadata". moveObjectFile runs the refactoring
 * and throws when it reports failure.
 */
package oracle.jbo.dt.dependency.operation;

import java.net.URL;

import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.ide.Context;
import oracle.ide.model.NodeFactory;
import oracle.jbo.dt.dependency.Util;
import oracle.jbo.dt.dependency.xdf.ObjectDeclaration;
import oracle.jdeveloper.refactoring.criteria.MoveFilesCriteria;
import oracle.jdevimpl.refactoring.oprs.move.MoveFilesOperation;

public class MoveObjectOperation extends MoveFilesOperation {

  public MoveObjectOperation(DependencyContext context, ObjectDeclaration decl, URL oldURL, URL newURL){
    super(createContext(oldURL), createCriteria(context, decl, oldURL, newURL));
  }

    private static Context createContext(URL oldURL) {
        return Context.newIdeContext(NodeFactory.find(oldURL));
    }

    private static MoveFilesCriteria createCriteria(DependencyContext context,
                                                    ObjectDeclaration decl, URL oldURL,
                                                    URL newURL) {
        // The title shown during the move comes from the declaration's display name, looked up
        // through the dependency context.
        String title = Util.getRenameProgressTitle((String)decl.getMetadata(context, "displayNameMetadata"));
        MoveFilesCriteria mfc = new MoveFilesCriteria(title, title );
        mfc.moveUrl(oldURL, newURL);
        return mfc;
    }
    
    public void moveObjectFile() throws Exception{
      // runRefactoring returning false means the move did not happen, which is turned into an
      // exception naming the operation.
      if(!runRefactoring(false)){
          throw new Exception("failed to move the object: "+getShortTitle());
      }
    }
}
