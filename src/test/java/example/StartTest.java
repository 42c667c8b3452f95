/*
 * Starts the example on the sample project in place and checks what start registers. It checks the
 * OperationAdapter controllers on four refactoring actions, the Find Usages controller for the
 * application navigator, the refactoring menu manager of both menus, and the indexing metadata
 * files for two node types. It also checks which handler or provider comes first in the host's
 * URL, XDF, delete and reference provider lists.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.util.List;

import oracle.bali.xml.gui.jdev.refactoring.xdf.handler.XmlefXdfRefactoringHandler;
import oracle.ide.controller.IdeAction;
import oracle.ide.dependency.DependencyManager;
import oracle.ide.navigator.DeleteHandlerService;
import oracle.jbo.dt.dependency.MenuManager;
import oracle.jbo.dt.dependency.operation.ChangeTypeHandler;
import oracle.jbo.dt.dependency.operation.DeleteSafelyHandler;
import oracle.jbo.dt.dependency.operation.JdvXmlNodeDeleteActionHandler;
import oracle.jbo.dt.dependency.operation.OperationAdapter;
import oracle.jbo.dt.dependency.operation.RefactoringHandler;
import oracle.jbo.dt.dependency.xdf.db.DBObjectReferenceProvider;
import oracle.jbo.dt.jdevx.JdvXmlNode;
import oracle.jbo.dt.jdevx.ui.JdxXcfgNode;
import oracle.jbo.dt.jdevx.ui.appnav.APMenuItems;
import oracle.jbo.dt.ui.main.DtuMenuManager;
import oracle.jdeveloper.refactoring.RefactoringManager;

import org.junit.jupiter.api.Test;

class StartTest {
  @Test
  void startRegistersEveryPart() throws Exception {
    Main.start(new File("example/sample/Model.jpx"));

    // Each of the four commands must have an OperationAdapter among its controllers.
    for (int id : new int[] {RefactoringManager.FIND_USAGES_CMD_ID, RefactoringManager.RENAME_CMD_ID,
                             RefactoringManager.SAFE_DELETE_CMD_ID, ChangeTypeHandler.CHANGE_TYPE_ID}) {
      assertTrue(IdeAction.find(id).getControllers().stream().anyMatch(c -> c instanceof OperationAdapter));
    }
    assertTrue(IdeAction.find(RefactoringManager.FIND_USAGES_CMD_ID).getControllers().contains(APMenuItems.getInstance()));
    assertInstanceOf(MenuManager.class, DtuMenuManager.getRefactoringMenuManager());
    assertInstanceOf(MenuManager.class, APMenuItems.getRefactoringMenuManager());

    // Only the file names of the metadata URLs are compared, in order, for each node class.
    JdvXmlNode.IndexingMetadataProvider provider = JdvXmlNode.getIndexingMetadataProvider();
    assertEquals(List.of("adfbc-xdf.xml", "validation_xdf.xml"), files(provider.getIndexingMetadataURLS(JdvXmlNode.class)));
    assertEquals(List.of("xcfg-xdf.xml"), files(provider.getIndexingMetadataURLS(JdxXcfgNode.class)));

    // Index 0 means the example's handler or provider is first in each list.
    assertInstanceOf(RefactoringHandler.class, RefactoringManager.getRefactoringManager().getUrlHandlers().get(0));
    assertInstanceOf(DeleteSafelyHandler.class, XmlefXdfRefactoringHandler.getXdfRefactoringHandlers().get(0));
    assertEquals(JdvXmlNodeDeleteActionHandler.class, DeleteHandlerService.getDeleteActionHandlers().get(JdvXmlNode.class));
    assertInstanceOf(DBObjectReferenceProvider.class, DependencyManager.getDependencyManager().getReferenceProviders().get(0));
  }

  private static List<String> files(List<URL> urls) {
    // Keeps the text after the last '/', for example adfbc-xdf.xml; a path with no '/' gives
    // lastIndexOf -1, so the whole path is kept.
    return urls.stream().map(u -> u.getPath().substring(u.getPath().lastIndexOf('/') + 1)).toList();
  }
}
