/*
 * Tests how rename, change-type, migrate-switch and delete-safely reach Java sources and property
 * bundles besides the XML, each on a new sample. Most tests keep a file's text from before the
 * command and compare the result with that text after exactly the expected replacements, so any
 * further change fails them. Several tests first edit a source on disk to set up a case, and the
 * next command must then work on the edited text.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.refactoring.criteria.SearchMethodCriteria;
import oracle.jdeveloper.refactoring.model.BaseUsageEntry;
import oracle.jdeveloper.refactoring.model.MethodDescription;
import oracle.jdevimpl.refactoring.model.SearchOperationImpl;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JavaRefactoringTest {
  @TempDir
  Path dir;
  Sample sample;

  @BeforeEach
  void start() throws Exception {
    sample = Sample.start(dir);
  }

  @Test
  void renamingAnAttributeRenamesItsAccessorsConstantsLiteralAndBundleKey() throws Exception {
    Path file = dir.resolve("model/EmpImpl.java");
    // Puts an accessor name inside a comment, so the test can check that the accessor name there
    // is renamed.
    Files.writeString(file, Files.readString(file).replace("a label for", "(see getEname) a label for"));
    String emp = sample.read("model/EmpImpl.java");
    assertEquals("", Sample.run("rename", "model.Emp.Ename", "EmpName"));
    // the names in the code and an accessor's name in a comment change; the comments that name the attribute stay
    assertEquals(emp.replace("getEname)", "getEmpName)").replace("Ename {", "EmpName {").replace("getEname(", "getEmpName(").replace("setEname(", "setEmpName(")
                 .replace("ENAME", "EMPNAME").replace("AttributesEnum.Ename", "AttributesEnum.EmpName")
                 .replace("\"Ename\"", "\"EmpName\""), sample.read("model/EmpImpl.java"));
    // The bundle key becomes model.Emp.EmpName_LABEL, and the ResId in Emp.xml that names it
    // follows, so the two stay in step.
    assertTrue(sample.read("model/common/ModelBundle.properties").startsWith("model.Emp.EmpName_LABEL=Employee Name\n"));
    assertTrue(sample.read("model/Emp.xml").contains("ResId=\"model.Emp.EmpName_LABEL\""));
  }

  @Test
  void renamingAnAttributeLeavesTheSameNamedAttributeOfAnotherObjectAlone() {
    // DeptImpl's AttributesEnum calls obj.getDeptno() on a DeptImpl: its own accessor, not Emp's
    String dept = sample.read("model/DeptImpl.java");
    // EmpImpl's own call is renamed, while DeptImpl must equal its text from before.
    assertEquals("", Sample.run("rename", "model.Emp.Deptno", "DeptNum"));
    assertTrue(sample.read("model/EmpImpl.java").contains("return obj.getDeptNum();"));
    assertEquals(dept, sample.read("model/DeptImpl.java"));
  }

  @Test
  void renamingAnEntityRenamesItsClassAndItsBundleFile() {
    // An entity rename moves the row class and its message bundle to the new name and leaves no
    // old file behind. It updates the type used in EmpImpl and the RowClass and PropertiesFile
    // values in the renamed XML.
    Sample.run("rename", "model.Dept", "Department");
    assertFalse(Files.exists(dir.resolve("model/DeptImpl.java")) || Files.exists(dir.resolve("model/common/DeptMsgBundle.properties")));
    assertTrue(sample.read("model/DepartmentImpl.java").contains("public class DepartmentImpl extends EntityImpl {"));
    assertTrue(sample.read("model/EmpImpl.java").contains("public DepartmentImpl getDept() {"));
    assertEquals("model.Department.Dname_LABEL=Department Name\n", sample.read("model/common/DepartmentMsgBundle.properties"));
    String dept = sample.read("model/Department.xml");
    assertTrue(dept.contains("RowClass=\"model.DepartmentImpl\"") && dept.contains("PropertiesFile=\"model.common.DepartmentMsgBundle\""), dept);
  }

  @Test
  void changingATypeRetypesTheAccessorsButNotTheLiteral() {
    String emp = sample.read("model/EmpImpl.java");
    Sample.run("change-type", "model.Emp.Ename", "model.common.Email");
    // The expected file changes only the setter's cast, the getter's return type and cast, and the
    // setter's parameter. Each takes the fully qualified name, and each cast gains a space after
    // it.
    assertEquals(emp.replace("obj.setEname((String)value)", "obj.setEname((model.common.Email) value)")
                 .replace("public String getEname() {\n        return (String)getAttributeInternal",
                          "public model.common.Email getEname() {\n        return (model.common.Email) getAttributeInternal")
                 .replace("setEname(String value)", "setEname(model.common.Email value)"), sample.read("model/EmpImpl.java"));
  }

  @Test
  void migratingSwitchesRewritesThoseOverIndexConstantsWhenTheAnswerIsYes() {
    String emp = sample.read("model/EmpImpl.java");
    // The question is printed, then the answer that the test passes as the last argument.
    String question = "The Java code for model.Emp is updated to use enum constants. If attribute constants are used in"
      + " switch statements, then you may get compile errors. Find and refactor usages? ";
    // With no, the file is unchanged. With yes, the switch over the int index becomes a switch
    // over AttributesEnum.values()[index], and its labels EMPNO and SAL become the enum constants
    // Empno and Sal.
    assertEquals(question + "no\n  no file changed\n", Sample.run("migrate-switch", "model.Emp", "no"));
    assertEquals(emp, sample.read("model/EmpImpl.java"));
    assertEquals(question + "yes\n  saved model/EmpImpl.java\n", Sample.run("migrate-switch", "model.Emp", "yes"));
    assertEquals(emp.replace("switch (index) {\n        case EMPNO:", "switch (AttributesEnum.values()[index]) {\n        case Empno:")
                 .replace("case SAL:", "case Sal:"), sample.read("model/EmpImpl.java"));
  }

  @Test
  void renamingAClientInterfaceMethodInJavaRenamesItInTheXml() {
    // Renaming a client interface method in Java also rewrites the XML Method entry, so three
    // files are saved.
    assertEquals("Rename model.common.AppModule.raiseSalaries to raiseAll\n"
                 + "  saved model/AppModule.xml\n"
                 + "  saved model/AppModuleImpl.java\n"
                 + "  saved model/common/AppModule.java\n", Sample.run("rename", "model.common.AppModule.raiseSalaries", "raiseAll"));
    assertTrue(sample.read("model/AppModule.xml").contains("<Method\n      Name=\"raiseAll\">"));
    assertTrue(sample.read("model/common/AppModule.java").contains("    void raiseAll(BigDecimal percent);\n"));
    assertTrue(sample.read("model/AppModuleImpl.java").contains("    public void raiseAll(BigDecimal percent) {\n"));
  }

  @Test
  void aJavaRenameRenamesDeclarationsUsesAndXmlTypesAndRefusesABadName() {
    String emp = sample.read("model/EmpImpl.java");
    // The refusal changes nothing: the later comparison with the old text, in which every SAL
    // becomes SALARY, would fail otherwise.
    assertEquals("\"1x\" is not a valid name.\n", Sample.run("rename", "model.EmpImpl.SAL", "1x"));
    Sample.run("rename", "model.EmpImpl.SAL", "SALARY");
    // the declaration, the uses and the switch label; the enum constant Sal is another field
    assertEquals(emp.replace("SAL", "SALARY"), sample.read("model/EmpImpl.java"));
    Sample.run("rename", "model.EmpImpl.getComm", "fetchComm");
    // n occurrences of fetchComm( cut the text into n+1 pieces, so exactly two must remain after
    // the rename.
    assertEquals(2, sample.read("model/EmpImpl.java").split("fetchComm\\(").length - 1);
    // Renaming the Java class also rewrites the XML that names it, as an accessor's Type and as a
    // row class.
    Sample.run("rename", "model.DeptImpl", "DepartmentImpl");
    assertTrue(sample.read("model/Emp.xml").contains("Type=\"model.DepartmentImpl\""));
    assertTrue(sample.read("model/Dept.xml").contains("RowClass=\"model.DepartmentImpl\""));
  }

  @Test
  void aLiteralBeforeOtherRenamedNamesIsStillFoundWhereItMovedTo() throws Exception {
    // the getter's literal: the setter's rename (done first) renames a call above it
    Path file = dir.resolve("model/EmpImpl.java");
    Files.writeString(file, Files.readString(file).replace("(String)getAttributeInternal(ENAME)", "(String)getAttribute(\"Ename\")"));
    // Both the literal placed in the getter and the setter's setAttribute literal must read
    // EmpName afterwards.
    assertEquals("", Sample.run("rename", "model.Emp.Ename", "EmpName"));
    String emp = sample.read("model/EmpImpl.java");
    assertTrue(emp.contains("return (String)getAttribute(\"EmpName\");") && emp.contains("setAttribute(\"EmpName\", value);"), emp);
  }

  @Test
  void aRenameRewritesOnlyTheKeysThatNameTheAttributeAsAWholePart() throws Exception {
    // CRLF endings, plus keys that must change mixed with ones that must not: a comment line, the
    // longer name EnameX, and another object's key with the same attribute name.
    String bundle = "# model.Emp.Ename_LABEL in a comment\r\n"
      + "model.Emp.Ename_LABEL=Employee Name\r\n"
      + "Ename_HINT=unqualified\r\n"
      + "model.Emp.EnameX_LABEL=another attribute\r\n"
      + "model.EmpView.Ename_LABEL=another object\r\n";
    Files.writeString(dir.resolve("model/common/ModelBundle.properties"), bundle);
    Sample.run("rename", "model.Emp.Ename", "Name");
    // The comment line begins the text, so the leading newline in the search keeps it out of the
    // expected change, and the underscore keeps EnameX out. Only the qualified key and the
    // unqualified Ename_HINT are expected to change.
    assertEquals(bundle.replace("\nmodel.Emp.Ename_", "\nmodel.Emp.Name_").replace("Ename_HINT", "Name_HINT"),
                 sample.read("model/common/ModelBundle.properties"));
  }

  @Test
  void aMethodsOwnDeclarationDoesNotBlockSafeDeleteButACallDoes() throws Exception {
    Path file = dir.resolve("model/AppModuleImpl.java");
    String impl = Files.readString(file);
    // lastIndexOf('}') removes the class's closing brace so that commOf lands inside the class.
    // Its call to getComm then blocks the delete, reported at 61:20. Once the original text is
    // restored, no usage remains and Emp.xml is saved.
    assertEquals("Delete Attribute: Comm safely\n  model/AppModuleImpl.java:61:20: return emp.getComm();\n  nothing deleted\n",
                 run(file, impl.substring(0, impl.lastIndexOf('}'))
                     + "    public Object commOf(EmpImpl emp) {\n        return emp.getComm();\n    }\n}\n"));
    assertEquals("Delete Attribute: Comm safely\n  no usages\n  saved model/Emp.xml\n", run(file, impl));
  }

  @Test
  void aMethodsSearchGivesItsCallsButNotItsOwnDeclarationAlsoWhenTheFileWasParsedAgain() throws Exception {
    // getComm is taken from the project's parsed class before the file is edited.
    JavaMethod getComm = JavaManager.getInstance(Ide.getActiveProject()).getClass("model.EmpImpl")
      .getDeclaredMethods("getComm").iterator().next();
    Path file = dir.resolve("model/EmpImpl.java");
    // A newline is prepended, which moves every offset by one, so the expected offset is computed
    // from the edited text.
    Files.writeString(file, "\n" + Files.readString(file));
    SearchOperationImpl search = new SearchOperationImpl(Context.newIdeContext(), new SearchMethodCriteria(new MethodDescription(getComm)));
    search.doSearch(null);
    List<Integer> offsets = new ArrayList<Integer>();
    for (BaseUsageEntry entry : search.getUsageModel().getUsageEntries()) {
      offsets.add(entry.getOffset());
    }
    // There is exactly one entry: the call obj.getComm(), whose offset is 4 past the start of
    // obj., i.e. at getComm. The method's own declaration is not an entry.
    assertEquals(List.of(Files.readString(file).indexOf("obj.getComm()") + 4), offsets);
  }

  /** Safe Delete of model.Emp.Comm with that text in the file (parsed again). */
  private static String run(Path file, String text) throws Exception {
    // The text is written before the command runs, so each run works on the file as given.
    Files.writeString(file, text);
    return Sample.run("delete-safely", "model.Emp.Comm");
  }
}
