/*
 * Tests the delete and safe-delete paths, from the command line and from the IDE action. A safe
 * delete lists each blocking usage by file, line and column, then either reports the saved or
 * removed files or says nothing deleted. References in the target's own file, in documents deleted
 * in the same run, in design-time entries or from a configuration bag do not block. Nor do
 * references that allow cascade delete.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;
import oracle.ide.controller.IdeAction;
import oracle.jdeveloper.refactoring.RefactoringManager;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.NodeList;

/** Each test deletes in its own copy of the sample. */
class DeleteSafelyTest {
  @TempDir
  Path dir;
  Sample sample;

  @BeforeEach
  void start() throws Exception {
    sample = Sample.start(dir);
  }

  @Test
  void safeDeleteOfAnUnusedAttributeRemovesItFromItsEntity() {
    // Deleting a member edits its parent's file, so the report says saved rather than removed, and
    // the sibling attribute City must remain.
    assertEquals("Delete Attribute: PostalCode safely\n  no usages\n  saved model/loc/Loc.xml\n",
                 Sample.run("delete-safely", "model.loc.Loc.PostalCode"));
    String loc = sample.read("model/loc/Loc.xml");
    assertFalse(loc.contains("PostalCode"), loc);
    assertTrue(loc.contains("Name=\"City\""), loc);
  }

  @Test
  void deleteOnNavigatorNodesDeletesOnlyWhatNothingElseUses() {
    String loc = Sample.run("delete", "model.loc.Loc");
    // Loc alone is blocked by LocView's EntityUsage, and its file stays on disk.
    assertTrue(loc.endsWith("model/loc/LocView.xml:18:23: EntityUsage Entity=\"model.loc.Loc\"\n  nothing deleted\n"), loc);
    assertTrue(Files.exists(dir.resolve("model/loc/Loc.xml")));
    // The package target takes in Loc and LocView together, and the only use of Loc lies inside
    // that set, so both files are removed.
    assertEquals("Delete Loc, LocView safely\n  no usages\n  removed model/loc/Loc.xml\n"
                 + "  removed model/loc/LocView.xml\n", Sample.run("delete", "model.loc"));
    assertFalse(Files.exists(dir.resolve("model/loc/LocView.xml")));
    assertEquals("not found: model.Nope\n", Sample.run("delete", "model.Nope"));
  }

  @Test
  void usedObjectsAreListedAndNotDeleted() {
    String emp = Sample.run("delete-safely", "model.Emp");
    assertTrue(emp.startsWith("Delete Emp safely\n"), emp);
    assertTrue(emp.contains("model/EmpView.xml:43:19: EntityUsage Entity=\"model.Emp\""), emp);
    assertTrue(emp.endsWith("  nothing deleted\n"), emp);
    assertTrue(Files.exists(dir.resolve("model/Emp.xml")));
    assertEquals("Delete JobView safely\n  model/AppModule.xml:27:27: ViewUsage ViewObjectName=\"model.JobView\"\n"
                 + "  nothing deleted\n", Sample.run("delete-safely", "model.JobView"));
  }

  @Test
  void usagesInTheOwnFileDoNotStopIt() {
    // The accessor's name still appears as ListVOName in EmpView.xml, the file it is deleted from,
    // so that reference neither blocks the delete nor is rewritten.
    assertEquals("Delete Accessor: DeptView1 safely\n  no usages\n  saved model/EmpView.xml\n",
                 Sample.run("delete-safely", "model.EmpView.DeptView1"));
    String view = sample.read("model/EmpView.xml");
    assertFalse(view.contains("<ViewAccessor"), view);
    assertTrue(view.contains("ListVOName=\"DeptView1\""), view);
  }

  @Test
  void everySelectedAccessorIsDeleted() throws Exception {
    Path file = dir.resolve("model/EmpView.xml");
    // Inserts a second ViewAccessor before the ListBinding, so the selection below can hold two
    // accessors.
    Files.writeString(file, Files.readString(file).replace("  <ListBinding",
      "  <ViewAccessor\n    Name=\"JobView1\"\n    ViewObjectName=\"model.JobView\"/>\n  <ListBinding"));
    Context context = Main.context("model.EmpView.DeptView1");
    XmlModel model = XMLSourceNode.getXmlContext(context).getModel();
    NodeList accessors = model.getDocument().getElementsByTagNameNS("*", "ViewAccessor");
    // The action deletes what the model selection holds, here both accessors, rather than only the
    // DeptView1 the context names; afterwards no ViewAccessor may remain.
    model.getSelection().set(accessors.item(0), accessors.item(1));
    IdeAction.find(RefactoringManager.SAFE_DELETE_CMD_ID).performAction(context);
    String view = sample.read("model/EmpView.xml");
    assertFalse(view.contains("<ViewAccessor"), view);
  }

  @Test
  void referencesThatAllowCascadeDeleteDoNotStopIt() {
    // the accessors of Emp and Dept on the association are used nowhere
    assertEquals("Delete EmpDeptFkAssoc safely\n"
                 + "  model/EmpDeptFkLink.xml:7:28: ViewLink EntityAssociation=\"model.EmpDeptFkAssoc\"\n"
                 + "  nothing deleted\n", Sample.run("delete-safely", "model.EmpDeptFkAssoc"));
  }

  @Test
  void referencesInDesignTimeAndFromAConfigurationBagDoNotStopIt() {
    String out = Sample.run("delete-safely", "model.AppModule");
    assertTrue(out.contains("Model.jpx:22:21: AppModuleUsage FullName=\"model.AppModule\""), out);
    assertFalse(out.contains("Model.jpx:9:"), out);
    assertFalse(out.contains("AppModuleConfigBag"), out);
    assertTrue(out.endsWith("  nothing deleted\n"), out);
  }

  @Test
  void referencesInDocumentsDeletedInTheSameGoDoNotStopIt() {
    // Deleting the link together with the association drops the link's own reference to the
    // association. That leaves the AppModule's ViewLinkUsage as the one blocker.
    assertEquals("Delete EmpDeptFkAssoc, EmpDeptFkLink safely\n"
                 + "  model/AppModule.xml:21:31: ViewLinkUsage ViewLinkObjectName=\"model.EmpDeptFkLink\"\n"
                 + "  nothing deleted\n", Sample.run("delete", "model.EmpDeptFkAssoc", "model.EmpDeptFkLink"));
  }
}
