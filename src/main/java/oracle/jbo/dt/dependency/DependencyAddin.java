package oracle.jbo.dt.dependency;

import oracle.bali.xml.model.dependency.DependencyUtils;
import oracle.ide.Addin;
import oracle.ide.dependency.DependencyManager;
import oracle.jbo.dt.dependency.operation.DeleteSafelyHandler;
import oracle.jbo.dt.dependency.operation.JdvXmlNodeDeleteActionHandler;
import oracle.jbo.dt.dependency.operation.RefactoringHandler;
import oracle.jbo.dt.dependency.xdf.db.DBObjectReferenceProvider;

/**
 *  DependencyAddin: Adds refactoring functionality to the IDE
 */
public final class DependencyAddin implements Addin {

    /**
     *  Initialize: Registers the refactoring manager, menus, indexing
     *  metadata, refactoring and delete handlers and the database object
     *  reference provider, unless the XDF framework is disabled.
     */
    public void initialize() {
      // The early return below registers nothing at all: no refactoring, menus, indexing, handlers
      // or reference provider.
      Util.logFinest("initializing bc4j dependency addin");
      // check to see if the Xml  is enabled
      // if not we are lean and mean, no jdev UI, no xdf fw
      if (DependencyUtils.DISABLE_XDF) {
          Util.logInfo("XDF framework disabled: set xdf.enablexdf to enable the framework");
          return;
      }
      // MenuManager's static initializer calls RefactoringManager.getInstance(), so the
      // refactoring manager is registered before the menus.
      Util.logFinest("XDF framework enabled");
      // register refactoring capability
      RefactoringManager.register();
      //register ui menus
      MenuManager.register();
      // register indexes and metadata
      IndexingMetadataProvider.register();
      // add our refactoring handlers
      RefactoringHandler.register();
      DeleteSafelyHandler.register();
      // delete handler for configs: xcfg layers
      JdvXmlNodeDeleteActionHandler.register();
      // The database object reference provider is added to the IDE dependency manager last, after
      // the xdf handlers are in place.
      DependencyManager.getDependencyManager().addReferenceProvider(
                                          new DBObjectReferenceProvider());
    }
}
