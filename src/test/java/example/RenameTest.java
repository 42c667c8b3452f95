/*
 * Renames objects and members in fresh copies of the sample and checks each place that refers to
 * them. The cases cover entity attribute references, renamed files and the find-usages index,
 * names inside SQL clauses and bind values, configuration names, and the editor's direct rename of
 * entity usage aliases. Rejected or failed renames must print their message, log a failure, leave
 * every file unchanged and leave nothing to be saved by the next rename.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import oracle.jbo.dt.dependency.Util;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RenameTest {
  /**
   * Per test, because each rename rewrites the sample's files.
   */
  @TempDir
  Path dir;
  Sample sample;

  @BeforeEach
  void start() throws Exception {
    sample = Sample.start(dir);
  }

  @Test
  void renameOfAnEntityAttributeUpdatesEveryReference() {
    // A rename that succeeds prints nothing.
    assertEquals("", Sample.run("rename", "model.Emp.Deptno", "DeptNum"));
    String emp = sample.read("model/Emp.xml");
    assertTrue(emp.contains("Name=\"DeptNum\"") && emp.contains("<Item Value=\"model.Emp.DeptNum\"/>"), emp);
    assertTrue(sample.read("model/EmpView.xml").contains("EntityAttrName=\"DeptNum\""));
    assertTrue(sample.read("model/EmpDeptFkAssoc.xml").contains("<Item Value=\"model.Emp.DeptNum\"/>"));
    // No reference keeps the old attribute name.
    assertFalse(sample.read("model/EmpView.xml").contains("EntityAttrName=\"Deptno\""));
  }

  @Test
  void anObjectRenameRenamesItsFileAndTheObjectIsFoundByItsNewName() {
    Sample.run("rename", "model.EmpView", "EmployeeView");
    // Renaming an object renames its XML file too, and the old file is gone.
    assertFalse(Files.exists(dir.resolve("model/EmpView.xml")));
    assertTrue(sample.read("model/EmployeeView.xml").contains("Name=\"EmployeeView\""));
    assertTrue(sample.read("model/AppModule.xml").contains("ViewObjectName=\"model.EmployeeView\""));
    assertTrue(sample.read("model/EmpDeptFkLink.xml").contains("Owner=\"model.EmployeeView\""));
    // The index answers for the new name, giving a position for each referring element.
    String usages = Sample.run("find-usages", "model.EmployeeView");
    assertTrue(usages.contains("model/AppModule.xml:18:27: ViewUsage ViewObjectName=\"model.EmployeeView\""), usages);
    assertTrue(usages.contains("model/EmployeeView.xml:86:27: ViewCriteria ViewObjectName=\"model.EmployeeView\""), usages);
    // A second object may not take the name that now exists.
    assertEquals("An object with the name \"EmployeeView\" already exists.\n",
                 Sample.run("rename", "model.DeptView", "EmployeeView"));
  }

  @Test
  void membersRenameEveryReferenceInsideValues() {
    // A bind variable is renamed inside the Where clause and inside its Value reference.
    Sample.run("rename", "model.EmpView.minSal", "minSalary");
    String view = sample.read("model/EmpView.xml");
    assertTrue(view.contains("Where=\"Emp.SAL > :minSalary\"") && view.contains("Value=\":minSalary\""), view);
    // A view usage rename updates qualified references, and a configuration rename reaches both
    // the xcfg file and the project file.
    Sample.run("rename", "model.AppModule.DeptView1", "Depts");
    assertTrue(sample.read("model/AppModule.xml").contains("SrcViewUsageName=\"model.AppModule.Depts\""));
    Sample.run("rename", "model.common.bc4j.AppModuleLocal", "AppModuleDev");
    assertTrue(sample.read("model/common/bc4j.xcfg").contains("name=\"AppModuleDev\""));
    assertTrue(sample.read("Model.jpx").contains("ConfigName=\"AppModuleDev\""));
  }

  @Test
  void theEditorsDirectRenameOfAnEntityUsageRenamesEachAlias() {
    // The editor's direct rename path changes each alias in the select, from and where clauses,
    // leaving no EntityUsage attribute on the old name.
    assertEquals("", Sample.run("rename-api", "model.EmpView.Emp", "E"));
    String view = sample.read("model/EmpView.xml");
    assertTrue(view.contains("SelectList=\"E.EMPNO, E.ENAME, E.SAL, E.DEPTNO\""), view);
    assertTrue(view.contains("FromList=\"EMP E\"") && view.contains("Where=\"E.SAL > :minSal\""), view);
    assertFalse(view.contains("EntityUsage=\"Emp\""), view);
  }

  @Test
  void aRejectedOrFailedRenameChangesNoFile() throws Exception {
    String appModule = sample.read("model/AppModule.xml");
    String emp = sample.read("model/Emp.xml");
    // Invalid and duplicate names are refused before any file changes; the direct rename path adds
    // the failure text with the new name.
    assertEquals("\"1Sal\" is not a valid name.\n", Sample.run("rename", "model.Emp.Sal", "1Sal"));
    assertEquals("An object with the name \"Comm\" already exists.\n", Sample.run("rename", "model.Emp.Sal", "Comm"));
    assertEquals("An object with the name \"Comm\" already exists.\n"
                 + "The rename failed for the new name:\n\nComm\n", Sample.run("rename-api", "model.Emp.Sal", "Comm"));
    // the plug-in's own failure reaches the log too (held here: the log keeps its loggers weakly)
    Logger log = Util.getLogger();
    // Collects the messages logged while the rename that fails runs.
    List<String> warnings = new ArrayList<String>();
    Handler handler = new Handler() {
      public void publish(LogRecord record) {
        warnings.add(record.getMessage());
      }
      public void flush() {
      }
      public void close() {
      }
    };
    // Removed in finally so the handler does not outlive this test even when the assertion fails.
    log.addHandler(handler);
    try {
      // A view usage that a Service Usage refers to cannot be renamed.
      assertEquals("Failed to rename \"ServiceViewUsage: EmpView1\". A Service Usage was found.\n",
                   Sample.run("rename", "model.AppModule.EmpView1", "Emps"));
    } finally {
      log.removeHandler(handler);
    }
    assertTrue(warnings.contains("The rename failed for the new name:\n\nEmps"), warnings.toString());
    // The refused and failed renames left both files as they were.
    assertEquals(emp, sample.read("model/Emp.xml"));
    assertEquals(appModule, sample.read("model/AppModule.xml"));
    // the failed rename left nothing behind to be saved with the next one
    Sample.run("rename", "model.AppModule.DeptView1", "Depts");
    // The next rename changes only DeptView1 to Depts, which shows the failed EmpView1 rename left
    // no pending edit behind.
    assertEquals(appModule.replace("DeptView1", "Depts"), sample.read("model/AppModule.xml"));
  }
}
