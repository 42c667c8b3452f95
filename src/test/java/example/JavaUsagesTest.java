/*
 * Tests find-usages for targets with usages in Java sources and property bundles, and JdfJot's
 * method lookup by signature. It also checks that each reported column points at the name.
 * Positions are one-based line and column and are checked by reading the files back. Each test
 * gets its own sample, since several of them write sources first.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.ide.Ide;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.jbo.dt.dependency.java.JdfJot;
import oracle.jdeveloper.java.JavaManager;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JavaUsagesTest {
  @TempDir
  Path dir;
  Sample sample;

  @BeforeEach
  void start() throws Exception {
    sample = Sample.start(dir);
  }

  @Test
  void findUsagesListsTheJavaAndBundleUsagesAfterTheXmlAndJavaTargetsListTheXml() {
    String ename = Sample.run("find-usages", "model.Emp.Ename");
    // For an attribute, the Java usages come in file order: the enum constant, the index constant,
    // the getter, the setter and its setAttribute literal. The bundle key is the last line.
    assertTrue(ename.contains("model/EmpImpl.java:28:9: Ename {\n"
                              + "  model/EmpImpl.java:105:29: public static final int ENAME = AttributesEnum.Ename.index();\n"
                              + "  model/EmpImpl.java:137:22: public String getEname() {\n"
                              + "  model/EmpImpl.java:145:20: public void setEname(String value) {\n"
                              + "  model/EmpImpl.java:146:23: setAttribute(\"Ename\", value);\n"), ename);
    assertTrue(ename.endsWith("model/common/ModelBundle.properties:1:11: model.Emp.Ename_LABEL=Employee Name\n"), ename);
    String emp = Sample.run("find-usages", "model.Emp");
    // For the object itself, the row class declaration and the string naming its definition both
    // count.
    assertTrue(emp.contains("model/EmpImpl.java:13:14: public class EmpImpl extends EntityImpl {\n"
                            + "  model/EmpImpl.java:242:51: return EntityDefImpl.findDefObject(\"model.Emp\");\n"), emp);
    assertTrue(Sample.run("find-usages", "model.AppModule.EmpView1")
               .contains("model/AppModuleImpl.java:35:48: return (ViewObjectImpl)findViewObject(\"EmpView1\");"));
    // This compares the whole output, so a client interface method is found only in the XML Method
    // entry and the implementing method.
    assertEquals("Find usages for raiseSalaries\n"
                 + "  model/AppModule.xml:30:13: Method Name=\"raiseSalaries\"\n"
                 + "  model/AppModuleImpl.java:57:17: public void raiseSalaries(BigDecimal percent) {\n",
                 Sample.run("find-usages", "model.common.AppModule.raiseSalaries"));
    String deptImpl = Sample.run("find-usages", "model.DeptImpl");
    // A Java class target lists XML that uses it as a type as well as Java that does.
    assertTrue(deptImpl.contains("model/Emp.xml:85:11: AccessorAttribute Type=\"model.DeptImpl\""), deptImpl);
    assertTrue(deptImpl.contains("model/EmpImpl.java:200:12: public DeptImpl getDept() {"), deptImpl);
  }

  @Test
  void aMethodIsFoundByItsSignatureInTheNamesTheSourceWrites() throws Exception {
    // Calc has three set overloads, so a lookup must compare parameter types as well as the name.
    Files.writeString(dir.resolve("model/Calc.java"),
                      "package model;\n\nimport java.math.BigDecimal;\nimport java.util.List;\n\n"
                      + "public class Calc {\n  public void set(int i) {}\n  public void set(String s) {}\n"
                      + "  public void set(BigDecimal d) {}\n  public BigDecimal get() { return null; }\n"
                      + "  public int[] all(List<String> names, Calc other) { return null; }\n}\n");
    JavaClass calc = JavaManager.getInstance(Ide.getActiveProject()).getClass("model.Calc");
    // A signature is written as name(parameter types) : return type, with fully qualified names
    // even though the source imports BigDecimal and List. Type arguments are dropped, e.g.
    // List<String> becomes java.util.List.
    for (String signature : new String[] {"set(int) : void", "set(java.lang.String) : void",
                                          "set(java.math.BigDecimal) : void", "all(java.util.List, model.Calc) : int[]"}) {
      assertEquals(signature, JdfJot.getSignature(JdfJot.getMethod(calc, signature)));
    }
    // The JVM descriptor form also works: (Ljava/math/BigDecimal;)V names one BigDecimal parameter
    // and a void return, which is the third set.
    assertEquals("set(java.math.BigDecimal) : void", JdfJot.getSignature(JdfJot.getMethod(calc, "set(Ljava/math/BigDecimal;)V")));
    // A right name with a wrong parameter or return type gives null.
    assertNull(JdfJot.getMethod(calc, "set(long) : void"));
    assertNull(JdfJot.getMethod(calc, "set(int) : int"));
    // The form that takes the name and the return type apart finds get only when the return type
    // matches.
    assertEquals("get() : java.math.BigDecimal", JdfJot.getSignature(JdfJot.getMethod(calc, "get", "java.math.BigDecimal", null)));
    assertNull(JdfJot.getMethod(calc, "get", "java.lang.String", null));
  }

  @Test
  void aBundleKeyIsAUsageWhenItNamesTheObjectOrAttributeAsAWholePart() throws Exception {
    // Mixes real keys with text that must not count: a comment, a value that quotes a key, a
    // longer attribute name, another object's key, and a value continued after a trailing
    // backslash.
    Files.writeString(dir.resolve("model/common/ModelBundle.properties"),
                      "# model.Emp.Ename_LABEL in a comment\n"
                      + "model.Emp.Ename_LABEL=Employee Name\n"
                      + "model.Emp.Ename_TOOLTIP : see model.Emp.Ename_LABEL\n"
                      + "Ename_HINT=unqualified\n"
                      + "model.Emp.EnameX_LABEL=another attribute\n"
                      + "model.EmpView.Ename_LABEL=another object\n"
                      + "model.Emp.Sal_LABEL=Salary \\\n"
                      + "  model.Emp.Ename_LABEL in a continued value\n");
    assertEquals(List.of("2:11", "3:11", "4:1"), positions(Sample.run("find-usages", "model.Emp.Ename"), "ModelBundle.properties"));
    Files.writeString(dir.resolve("model/common/EmpViewMsgBundle.java"),
                      "package model.common;\n\nimport oracle.jbo.common.JboResourceBundle;\n\n"
                      + "public class EmpViewMsgBundle extends JboResourceBundle {\n  static final Object[][] sMessageStrings = {\n"
                      + "    { \"Sal_LABEL\", \"Salary\" },\n    { \"model.EmpView.Sal_TOOLTIP\", \"Sal_LABEL\" },\n"
                      + "    { \"SalX_LABEL\", \"\" },\n    { \"model.EmpView.SalX_LABEL\", \"\" },\n    { \"model.Emp.Sal_LABEL\", \"\" } };\n}\n");
    assertEquals(List.of("7:8", "8:22"), positions(Sample.run("find-usages", "model.EmpView.Sal"), "EmpViewMsgBundle.java"));
  }

  @Test
  void eachJavaAndBundleUsagePointsAtTheNameAlsoWithCrLfLineEnds() throws Exception {
    Path empImpl = dir.resolve("model/EmpImpl.java");
    // CRLF endings make a column counted with the wrong line breaks miss the name.
    Files.writeString(empImpl, Files.readString(empImpl).replace("\n", "\r\n"));
    for (String[] target : new String[][] {{"model.Emp.Ename", "Ename"}, {"model.Emp.Sal", "Sal"}, {"model.Emp", "Emp"},
                                           {"model.AppModule.EmpView1", "EmpView1"}, {"model.EmpView.Sal", "Sal"}}) {
      String out = Sample.run("find-usages", target[0]);
      // Captures each Java or properties usage's path, line and column from the output.
      Matcher m = Pattern.compile("  (\\S+\\.(java|properties)):(\\d+):(\\d+): ").matcher(out);
      int found = 0;
      while (m.find()) {
        // The file is split on an optional CR then LF, and the one-based column is matched
        // case-insensitively against the name, so an index constant such as SAL matches Sal.
        String line = sample.read(m.group(1)).split("\r?\n")[Integer.parseInt(m.group(3)) - 1];
        // an index constant is the name in upper case
        assertTrue(line.regionMatches(true, Integer.parseInt(m.group(4)) - 1, target[1], 0, target[1].length()),
                   target[0] + ": " + m.group());
        found++;
      }
      // At least one Java or bundle usage must be checked, so a target that yields none fails.
      assertTrue(found > 0, out);
    }
    // No usage may fall back to the very start of a file.
    assertFalse(Sample.run("find-usages", "model.Emp.Ename").contains(":1:1:"));
  }

  @Test
  void aUsageWhoseGetterIsNotGeneratedKeepsItsOtherUsages() throws Exception {
    Path impl = dir.resolve("model/AppModuleImpl.java");
    // Renaming the getter leaves DeptView1 without its generated getter. The search must still
    // list the XML usage and print no exception to standard error.
    Files.writeString(impl, Files.readString(impl).replace("getDeptView1()", "deptView1()"));
    PrintStream err = System.err;
    ByteArrayOutputStream errors = new ByteArrayOutputStream();
    // Standard error goes into a buffer and is restored in finally, even when the assertion fails.
    System.setErr(new PrintStream(errors, true, StandardCharsets.UTF_8));
    try {
      assertEquals("Find usages for Usage: DeptView1\n"
                   + "  model/AppModule.xml:22:39: ViewLinkUsage SrcViewUsageName=\"model.AppModule.DeptView1\"\n",
                   Sample.run("find-usages", "model.AppModule.DeptView1"));
    } finally {
      System.setErr(err);
    }
    assertFalse(errors.toString(StandardCharsets.UTF_8).contains("Exception"), errors.toString(StandardCharsets.UTF_8));
  }

  /** The line:column of the usages printed in a file. */
  private static List<String> positions(String out, String file) {
    List<String> positions = new ArrayList<String>();
    // The file name is quoted so its dots match literally, and the group keeps line:column, e.g.
    // 7:8.
    Matcher m = Pattern.compile("\\S*" + Pattern.quote(file) + ":(\\d+:\\d+): ").matcher(out);
    while (m.find()) {
      positions.add(m.group(1));
    }
    return positions;
  }
}
