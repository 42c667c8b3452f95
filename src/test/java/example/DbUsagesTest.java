/*
 * Tests the db-usages command, which lists where entity XML names a table or a column of the
 * offline database. It also checks the column references read from a view's Where and OrderBy
 * attributes. Each output line gives file, line and column, then the attribute and the text it
 * selects. All tests share one sample, created once for the class, so the entities that entity()
 * adds stay in place for every test that runs later.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.jdev.dependency.JDevDependencyContext;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.DependencyUtils;
import oracle.bali.xml.model.dependency.Reference;
import oracle.ide.Ide;
import oracle.jbo.dt.dependency.xdf.db.DBObjectRefWrapper;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;

class DbUsagesTest {
  @TempDir
  static Path dir;
  static Sample sample;

  @BeforeAll
  static void start() throws Exception {
    sample = Sample.start(dir);
  }

  @Test
  void usagesOfATableOfAColumnAndOfAnUnusedTable() {
    String emp = Sample.run("db-usages", "EMP");
    assertTrue(emp.startsWith("Usages of HR.EMP\n"), emp);
    assertTrue(emp.contains("  model/Emp.xml:8:17: DBObjectName=\"EMP\" (selects \"EMP\")\n"), emp);
    assertTrue(emp.contains("  model/Manager.xml:9:17: DBObjectName=\"EMP\""), emp);
    assertEquals("Usages of HR.EMP.SAL\n  model/Emp.xml:47:17: ColumnName=\"SAL\" (selects \"SAL\")\n",
                 Sample.run("db-usages", "EMP.SAL"));
    // A table that exists offline but is named by no file gives a no usages line, not an error.
    assertEquals("Usages of HR.BONUS\n  no usages\n", Sample.run("db-usages", "BONUS"));
  }

  @Test
  void aTableAndTheColumnsOfEachTableAreApart() throws Exception {
    // Staff's table is EMP while its one column is named DEPT, so a search for the table DEPT must
    // not match a column of that name, and EMP.DEPTNO must not match Dept's column.
    entity("Staff", "EMP", "DEPT");
    String dept = Sample.run("db-usages", "DEPT");
    assertTrue(dept.contains("model/Dept.xml:8:17: DBObjectName=\"DEPT\""), dept);
    assertFalse(dept.contains("Staff.xml"), dept);
    assertTrue(Sample.run("db-usages", "EMP").contains("model/Staff.xml:5:17: DBObjectName=\"EMP\""));
    String empDeptno = Sample.run("db-usages", "EMP.DEPTNO");
    assertTrue(empDeptno.contains("model/Emp.xml:75:17: ColumnName=\"DEPTNO\""), empDeptno);
    assertFalse(empDeptno.contains("Dept.xml"), empDeptno);
    assertTrue(Sample.run("db-usages", "DEPT.DEPTNO").contains("model/Dept.xml:20:17: ColumnName=\"DEPTNO\""));
    assertTrue(Sample.run("db-usages", "BONUS.SAL").endsWith("  no usages\n"));
  }

  @Test
  void aQualifiedNameNamesItsSchemaAndAnUnqualifiedOneTheDefaultSchema() throws Exception {
    // Output headed HR.EMP for EMP shows that the unqualified name resolves to HR. So HR.EMP is
    // the same table, while SCOTT.EMP is another, and the column search splits the same way.
    entity("HrEmp", "HR.EMP", "COMM");
    entity("ScottEmp", "SCOTT.EMP", "COMM");
    String emp = Sample.run("db-usages", "EMP");
    assertTrue(emp.contains("  model/HrEmp.xml:5:17: DBObjectName=\"HR.EMP\"> (selects \"HR.EMP\")\n"), emp);
    assertFalse(emp.contains("ScottEmp"), emp);
    String comm = Sample.run("db-usages", "EMP.COMM");
    assertTrue(comm.contains("model/HrEmp.xml:8:17: ColumnName=\"COMM\""), comm);
    assertFalse(comm.contains("ScottEmp"), comm);
  }

  @Test
  void aTableOrColumnMissingFromTheOfflineDatabaseIsSaid() {
    // A missing table, or a missing column of a known table, ends the search with not found.
    assertEquals("not found: NOPE\n", Sample.run("db-usages", "NOPE"));
    assertEquals("not found: EMP.NOPE\n", Sample.run("db-usages", "EMP.NOPE"));
  }

  @Test
  void eachColumnOfAViewsWhereAndOrderByIsReferencedOnceOnItsEntityUsagesTable() throws Exception {
    // The references below are read from this parsed document, so the attribute values set on its
    // root element are what they see.
    XmlContext context = XMLSourceNode.getXmlContext(dir.resolve("model/EmpView.xml").toUri().toURL(), Ide.getActiveProject());
    Element view = context.getModel().getDocument().getDocumentElement();
    assertEquals(List.of("SAL"), columns(context, view.getAttributeNode("Where")));
    // With two conditions, the columns come in the order they appear, and the Emp. prefix and the
    // literals 1.5 and 'X' give no column reference.
    view.setAttribute("Where", "Emp.SAL > 1.5 AND Emp.ENAME = 'X'");
    assertEquals(List.of("SAL", "ENAME"), columns(context, view.getAttributeNode("Where")));
    // In OrderBy the keyword desc is not taken as a column.
    view.setAttribute("OrderBy", "ENAME desc");
    assertEquals(List.of("ENAME"), columns(context, view.getAttributeNode("OrderBy")));
  }

  /** The columns that an attribute's database references name, each checked to be for its own declaration. */
  private static List<String> columns(XmlContext context, Attr attr) {
    List<String> columns = new ArrayList<String>();
    JDevDependencyContext dc = new JDevDependencyContext();
    // Only DBObjectRefWrapper references count. Each must be a reference for the declaration it
    // resolves to, and its start and end indexes cut the name from the value, e.g. 4 and 7 give
    // SAL in Emp.SAL > 1.5.
    for (Reference ref : DependencyUtils.getReferences(context, attr)) {
      if (ref instanceof DBObjectRefWrapper) {
        DBObjectRefWrapper column = (DBObjectRefWrapper) ref;
        assertTrue(column.isReferenceFor(dc, column.findDeclaration(dc)), attr.getValue());
        columns.add(attr.getValue().substring(column.getStartIndex(), column.getEndIndex()));
      }
    }
    return columns;
  }

  // An entity of the sample's copy on a table (its name as written) with one attribute on a column of it.
  private static void entity(String name, String table, String column) throws Exception {
    Files.writeString(dir.resolve("model/" + name + ".xml"),
      "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"
      + "<Entity\n"
      + "  xmlns=\"http://xmlns.oracle.com/bc4j\"\n"
      + "  Name=\"" + name + "\"\n"
      + "  DBObjectName=\"" + table + "\">\n"
      + "  <Attribute Name=\"A\" ColumnName=\"" + column + "\" TableName=\"" + table + "\"/>\n"
      + "</Entity>\n");
  }
}
