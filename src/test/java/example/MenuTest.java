/*
 * Checks the context menus and action states the example gives business component nodes. It covers
 * the menus printed by Sample.run for objects and members, the in-place swap of host menu items by
 * the refactoring menu manager, and the enabled states of File Rename, Move, Find Usages and Safe
 * Delete. One copy of the sample serves the whole class, and the state helper probes each action
 * from both enabled and disabled.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;
import oracle.ide.controller.IdeAction;
import oracle.jbo.dt.jdevx.JdvXmlNode;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.ui.main.DtuMenuManager;
import oracle.jdeveloper.refactoring.RefactoringManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

class MenuTest {
  @TempDir
  static Path dir;

  @BeforeAll
  static void start() throws Exception {
    Sample.start(dir);
  }

  @Test
  void anObjectsMenuHasFindUsagesAndSafeDeleteForTheHostsItems() {
    // A navigator node gets a header line, then one line per item with its enabled state and icon,
    // if any.
    assertEquals("menu of model.Emp in the navigator\n"
                 + "  Find Usages (enabled)\n"
                 + "  Safe Delete (enabled, icon delete)\n", Sample.run("menu", "model.Emp"));
  }

  @Test
  void aMembersMenuAddsTheItemsItsDeclarationsSupport() {
    // A member opened in an editor gets Show Dependents and Delete, a separator, then the
    // refactoring items; Change Type appears only for an entity attribute.
    assertEquals("menu of model.Emp.Sal in the editor\n"
                 + "  Show Dependents... (enabled)\n"
                 + "  Delete (enabled, icon delete)\n"
                 + "  ----\n"
                 + "  Rename (enabled)\n"
                 + "  Find Usages (enabled)\n"
                 + "  Safe Delete (enabled)\n"
                 + "  Change Type... (enabled)\n", Sample.run("menu", "model.Emp.Sal"));
    // a view attribute has no Type to change
    assertTrue(Sample.run("menu", "model.EmpView.Sal").endsWith("----\n  Rename (enabled)\n  Find Usages (enabled)\n"
                                                             + "  Safe Delete (enabled)\n"));
  }

  @Test
  void goToOpensTheEditorOfTheOtherObjectOnItsMember() {
    // The first name is the editor's member and the second is the member to go to; the output
    // holds the menu and then the line that opens the other object's editor.
    String out = Sample.run("goto", "model.EmpView.Sal", "model.Emp.Sal");
    assertTrue(out.contains("  Delete (enabled, icon delete)\n  Go to Emp.Sal (enabled)\n"), out);
    assertTrue(out.endsWith("open model/Emp.xml in JeoEditor, selected Attribute Name=\"Sal\"\n"), out);
    // a member of the editor's own object has no Go To
    assertTrue(Sample.run("goto", "model.Emp.Sal", "model.Emp.Ename").endsWith("no Go To item\n"));
  }

  @Test
  void theReplacedItemsKeepTheirPlace() {
    // The JBO object is taken from the navigator node of model.Emp, which is the host object the
    // menu items are built for.
    JboBaseObject emp = ((JdvXmlNode) Main.context("model.Emp").getNode()).getJboObject();
    // Three plain host items; Edit sits between the two that are replaced, so the result shows
    // that each swap keeps its index: Show Dependents becomes Find Usages and Delete becomes Safe
    // Delete.
    ArrayList<Object> items = new ArrayList<Object>(List.of(
      new JMenuItem("Show Dependents..."), new JMenuItem("Edit"), new JMenuItem("Delete")));
    DtuMenuManager.getRefactoringMenuManager().addContextMenus(emp.getApplication(), emp, items, false);
    assertEquals(List.of("Find Usages", "Edit", "Safe Delete"), items.stream().map(i -> ((JMenuItem) i).getText()).toList());
  }

  @Test
  void fileRenameIsDisabledOnBusinessComponentNodes() {
    // FALSE means some controller forces the command off whatever its preset state, for both an
    // object node and a member's editor.
    assertEquals(Boolean.FALSE, state(Main.FILE_RENAME_CMD_ID, Main.context("model.Emp")));
    assertEquals(Boolean.FALSE, state(Main.FILE_RENAME_CMD_ID, Main.context("model.Emp.Sal")));
    // the XML source editor of a configuration is left alone
    assertNull(state(Main.FILE_RENAME_CMD_ID, Main.context("model.common.bc4j.AppModuleLocal")));
  }

  @Test
  void moveOnlyForTheWholeObjectFromItsEditorOrTheNavigator() {
    // In the navigator Move is on; in the editor it is on only while the root element alone is
    // selected.
    int move = RefactoringManager.MOVE_CMD_ID;
    assertEquals(Boolean.TRUE, state(move, Main.context("model.Emp")));
    Context editor = Main.context("model.Emp.Sal");
    assertEquals(Boolean.FALSE, state(move, editor));
    XmlModel model = JDevXmlContext.getXmlContext(editor).getModel();
    Element root = model.getDocument().getDocumentElement();
    model.getSelection().set(root);
    assertEquals(Boolean.TRUE, state(move, editor));
    // Selecting the root together with an attribute element counts as a member selection, so Move
    // turns off again.
    model.getSelection().set(root, root.getElementsByTagName("Attribute").item(0));
    assertEquals(Boolean.FALSE, state(move, editor));
    // nor from anywhere else (a drag with no view)
    model.getSelection().set(root);
    // A fresh IDE context on the same node has no view, and Move stays off there even with only
    // the root selected.
    assertEquals(Boolean.FALSE, state(move, Context.newIdeContext(editor.getNode())));
  }

  @Test
  void theStateFollowsOneSeveralOrNoSelectedNodes() {
    Context editor = Main.context("model.EmpView.Sal");
    XmlModel model = JDevXmlContext.getXmlContext(editor).getModel();
    // The editor context opens with the member Sal selected, so the first selected node is its
    // ViewAttribute element.
    Element sal = (Element) model.getSelection().getFirstSelectedNode();
    int findUsages = RefactoringManager.FIND_USAGES_CMD_ID;
    int safeDelete = RefactoringManager.SAFE_DELETE_CMD_ID;
    assertEquals(List.of(true, true), List.of(state(findUsages, editor), state(safeDelete, editor)));
    // With two nodes selected, Find Usages is off and Safe Delete stays on; after clearing, both
    // are on again.
    model.getSelection().set(sal, model.getDocument().getElementsByTagName("ViewAttribute").item(0));
    assertEquals(List.of(false, true), List.of(state(findUsages, editor), state(safeDelete, editor)));
    model.getSelection().clear();
    assertEquals(List.of(true, true), List.of(state(findUsages, editor), state(safeDelete, editor)));
  }

  @Test
  void findUsagesIsOffForADomainAttributeOutsideTheNavigator() {
    // In the editor a domain attribute gets both items disabled.
    String out = Sample.run("menu", "model.common.Email.Value");
    assertTrue(out.endsWith("----\n  Find Usages (disabled)\n  Safe Delete (disabled)\n"), out);
    // the navigator keeps it, the attribute still selected in the domain's model
    assertEquals(Boolean.TRUE, state(RefactoringManager.FIND_USAGES_CMD_ID, Main.context("model.common.Email")));
  }

  /** The state the action's update sets for the context; null when no controller sets it. */
  private static Boolean state(int commandId, Context context) {
    IdeAction action = IdeAction.find(commandId);
    // The first probe starts from enabled: an update that leaves the flag unchanged reads back
    // true.
    action.setEnabled(true);
    action.updateAction(context);
    boolean fromEnabled = action.isEnabled();
    // The second probe starts from disabled; only a controller that sets the state yields the same
    // answer both times.
    action.setEnabled(false);
    action.updateAction(context);
    // For example, with no controller the probes read true and then false, so the result is null;
    // a controller forcing off reads false twice and gives FALSE.
    return fromEnabled == action.isEnabled() ? fromEnabled : null;
  }
}
