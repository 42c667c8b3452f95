/*
 * Tests the change-type and queriable commands by running them on a sample and reading the entity
 * and view XML back as text. Change-type rewrites only the named entity attribute's Type and
 * leaves files untouched when it refuses a type. Queriable sets IsQueriable false on the entity
 * attribute and on the view attributes built on it.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChangeTypeTest {
  /**
   * The field is not static, so JUnit gives each test a new directory, and start makes a new
   * sample there.
   */
  @TempDir
  Path dir;
  Sample sample;

  @BeforeEach
  void start() throws Exception {
    sample = Sample.start(dir);
  }

  /** The Type attribute of the entity attribute element, read from the entity's file. */
  private String type(String attribute) {
    String emp = sample.read("model/Emp.xml");
    int at = emp.indexOf("Name=\"" + attribute + "\"");
    // The 11 is the length of the searched text: a newline, four spaces and Type=" together. So
    // type indexes the value's first character, and the next quote ends it. The search begins at
    // the attribute's Name, so the first such Type after it is read, e.g. java.lang.Integer for
    // Sal after the change.
    int type = emp.indexOf("\n    Type=\"", at) + 11;
    return emp.substring(type, emp.indexOf('"', type));
  }

  @Test
  void changeTypeChangesTheAttributesType() {
    String view = sample.read("model/EmpView.xml");
    // Empty output means the change was taken, and the short name Integer is stored as
    // java.lang.Integer.
    assertEquals("", Sample.run("change-type", "model.Emp.Sal", "Integer"));
    assertEquals("java.lang.Integer", type("Sal"));
    // another attribute of the old type keeps it; view attributes built on Sal carry no Type of their own
    assertEquals("java.math.BigDecimal", type("Comm"));
    assertEquals(view, sample.read("model/EmpView.xml"));
  }

  @Test
  void queriableOffReachesTheViewAttributesBuiltOnTheAttribute() {
    assertEquals("", Sample.run("queriable", "model.Emp.Ename"));
    assertTrue(sample.read("model/Emp.xml").contains("TableName=\"EMP\"\n    IsQueriable=\"false\">"));
    assertTrue(sample.read("model/EmpView.xml").contains("AliasName=\"ENAME\"\n    IsQueriable=\"false\"/>"));
    assertTrue(sample.read("model/EmpNamesView.xml").contains("AliasName=\"ENAME\"\n    IsQueriable=\"false\"/>"));
  }

  @Test
  void anUnknownOrUnchangedTypeIsRejectedAndChangesNothing() {
    String emp = sample.read("model/Emp.xml");
    assertEquals("Type model.Nothing not found.\n", Sample.run("change-type", "model.Emp.Sal", "model.Nothing"));
    assertEquals("Type model.common.Phone not found.\n", Sample.run("change-type", "model.Emp.Sal", "model.common.Phone"));
    // BigDecimal, the type Sal already has, is refused as not accepted rather than not found, and
    // none of the three refusals alters Emp.xml.
    assertEquals("Change type for Sal: not accepted: BigDecimal\n", Sample.run("change-type", "model.Emp.Sal", "BigDecimal"));
    assertEquals(emp, sample.read("model/Emp.xml"));
  }

  @Test
  void aDomainOrAnyClassOfTheProjectIsAccepted() {
    Sample.run("change-type", "model.Emp.Ename", "model.common.Email");
    assertEquals("model.common.Email", type("Ename"));
    Sample.run("change-type", "model.Emp.Comm", "java.lang.Long");
    assertEquals("java.lang.Long", type("Comm"));
  }

  @Test
  void aViewAttributeHasNoTypeToChangeNorQueriableToPass() {
    String view = sample.read("model/EmpView.xml");
    // Change-type on a view attribute prints nothing yet leaves the file as it was, while
    // queriable refuses it with a message.
    assertEquals("", Sample.run("change-type", "model.EmpView.Sal", "Integer"));
    assertEquals(view, sample.read("model/EmpView.xml"));
    assertEquals("not an entity attribute: model.EmpView.Sal\n", Sample.run("queriable", "model.EmpView.Sal"));
  }

  @Test
  void queriableOffReachesNoOtherViewAttribute() {
    String deptView = sample.read("model/DeptView.xml");
    Sample.run("queriable", "model.Emp.Deptno");
    String view = sample.read("model/EmpView.xml");
    assertTrue(view.contains("LOVName=\"LOV_Deptno\"\n    IsQueriable=\"false\">"), view);
    // One less than the number of split pieces is the count of IsQueriable in EmpView, so only the
    // Deptno attribute, the one carrying LOVName, is marked.
    assertEquals(1, view.split("IsQueriable").length - 1, view);
    assertFalse(sample.read("model/EmpNamesView.xml").contains("IsQueriable"));
    // DeptView's Deptno is built on Dept's Deptno
    assertEquals(deptView, sample.read("model/DeptView.xml"));
  }
}
