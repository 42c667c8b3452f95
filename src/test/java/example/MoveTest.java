/*
 * Moves sample objects to other packages and checks the files left on disk. Each test gets a fresh
 * copy of the sample because moves rewrite, add and remove files. The checks cover the printed
 * list of removed, saved and added files, full names rewritten in XML, bundles, Java packages,
 * configurations and the project file, and the find-usages index after a move. Also covered are
 * refused moves, a read-only file that stops the whole move, and the order in which references are
 * fixed up.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import oracle.ide.index.QueryResult;
import oracle.jbo.dt.dependency.ProjectQueryResult;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MoveTest {
  @TempDir
  Path dir;
  Sample sample;

  @BeforeEach
  void start() throws Exception {
    sample = Sample.start(dir);
  }

  @Test
  void anEntityMovesWithItsFilesAndBundleAndEveryReferenceFollows() {
    // The report lists each touched file in path order, marked as removed, saved or added; moving
    // Dept also carries along its Impl class and its message bundle under the new package's common
    // folder.
    assertEquals("Move model.Dept to model.hr\n"
                 + "  removed model/Dept.xml\n"
                 + "  removed model/DeptImpl.java\n"
                 + "  saved model/DeptView.xml\n"
                 + "  saved model/Emp.xml\n"
                 + "  saved model/EmpDeptFkAssoc.xml\n"
                 + "  saved model/EmpImpl.java\n"
                 + "  removed model/common/DeptMsgBundle.properties\n"
                 + "  added model/hr/Dept.xml\n"
                 + "  added model/hr/DeptImpl.java\n"
                 + "  added model/hr/common/DeptMsgBundle.properties\n", Sample.run("move", "model.Dept", "model.hr"));
    String dept = sample.read("model/hr/Dept.xml");
    assertTrue(dept.contains("RowClass=\"model.hr.DeptImpl\"") && dept.contains("ResId=\"model.hr.Dept.Dname_LABEL\"")
               && dept.contains("PropertiesFile=\"model.hr.common.DeptMsgBundle\""), dept);
    // The bundle's keys are renamed with the object, so the label key now carries the new package
    // prefix.
    assertEquals("model.hr.Dept.Dname_LABEL=Department Name\n", sample.read("model/hr/common/DeptMsgBundle.properties"));
    assertTrue(sample.read("model/hr/DeptImpl.java").startsWith("package model.hr;"));
    String usages = Sample.run("find-usages", "model.hr.Dept");
    // After the move the index finds the reference in DeptView.xml under the new full name.
    assertTrue(usages.contains("model/DeptView.xml:18:22: EntityUsage Entity=\"model.hr.Dept\""), usages);
  }

  @Test
  void aReadOnlyReferringFileStopsTheMoveBeforeAnythingChanges() throws IOException {
    // Asserted so that the test fails, instead of passing trivially, when the file cannot be made
    // read-only.
    assertTrue(dir.resolve("model/DeptView.xml").toFile().setWritable(false));
    // Snapshot of every file, taken before the move, so the check below catches any write,
    // addition or deletion.
    Map<String, String> before = files();
    String out = Sample.run("move", "model.Dept", "model.hr");
    // The move reports the file it cannot update, then stops with nothing moved.
    assertTrue(out.startsWith("Move model.Dept to model.hr\n  can not update file:")
               && out.endsWith("/model/DeptView.xml\n  nothing moved\n"), out);
    // Comparing whole trees shows that no partial move happened, such as new files under model/hr.
    assertEquals(before, files());
  }

  @Test
  void theConfigurationsOfAMovedApplicationModuleGetItsNewPackage() {
    // Moving an application module must rewrite the configuration bag, the configuration's
    // ApplicationName, the project file and the Impl class's package and import.
    Sample.run("move", "model.AppModule", "app");
    String xcfg = sample.read("model/common/bc4j.xcfg");
    assertTrue(xcfg.contains("<AppModuleConfigBag ApplicationName=\"app.AppModule\">"), xcfg);
    // declared there by its package, whose part of the name is renamed
    assertTrue(xcfg.contains("name=\"AppModuleLocal\" ApplicationName=\"app.AppModule\""), xcfg);
    assertTrue(sample.read("Model.jpx").contains("FullName=\"app.AppModule\""));
    assertTrue(sample.read("app/AppModuleImpl.java").contains("package app;\n\nimport java.math.BigDecimal;\n\nimport app.common.AppModule;"));
  }

  @Test
  void referencesByFullNameFollowAndShortNamesStayWhereOneFileHasSeveral() {
    // References by full name follow the move, while short names such as Name="Dept" and the
    // finder name stay the same.
    Sample.run("move", "model.Dept", "model.hr");
    String assoc = sample.read("model/EmpDeptFkAssoc.xml");
    assertTrue(assoc.contains("Owner=\"model.hr.Dept\"") && assoc.contains("Value=\"model.hr.Dept.DeptPk\"")
               && assoc.contains("<Item Value=\"model.hr.Dept.Deptno\"/>"), assoc);
    assertTrue(assoc.contains("Name=\"Dept\"") && assoc.contains("<Attr Name=\"_finderName\" Value=\"Dept\"/>"), assoc);
    String emp = sample.read("model/EmpImpl.java");
    assertTrue(emp.contains("import model.hr.DeptImpl;") && emp.contains("public DeptImpl getDept() {"), emp);
    // two keys of one bundle, each shorter after the move
    String bundle = sample.read("model/common/ModelBundle.properties");
    // Every model.Emp. key in the shared bundle becomes x.Emp. and the rest of the file stays the
    // same.
    Sample.run("move", "model.Emp", "x");
    assertEquals(bundle.replace("model.Emp.", "x.Emp."), sample.read("model/common/ModelBundle.properties"));
  }

  @Test
  void aViewObjectsListBundleClassMovesWithIt() {
    // A view object's list bundle class moves into the new package's common folder, and the EL
    // references and ViewObjectName values elsewhere follow it.
    Sample.run("move", "model.EmpView", "model.hr");
    assertTrue(sample.read("model/hr/common/EmpViewMsgBundle.java").startsWith("package model.hr.common;"));
    String view = sample.read("model/hr/EmpView.xml");
    assertTrue(view.contains("MsgBundleClass=\"model.hr.common.EmpViewMsgBundle\"")
               && view.contains("ResId=\"#{adfBundle['model.hr.common.EmpViewMsgBundle']['Sal_LABEL']}\"")
               && view.contains("ViewObjectName=\"model.hr.EmpView\""), view);
    assertTrue(sample.read("model/AppModule.xml").contains("ViewObjectName=\"model.hr.EmpView\""));
    assertTrue(sample.read("model/EmpDeptFkLink.xml").contains("<Item Value=\"model.hr.EmpView.Deptno\"/>"));
  }

  @Test
  void aMoveToABadPackageOrOntoAnObjectIsRefused() {
    // An invalid package name is refused before the Move header is printed; a move into the
    // object's own package is refused as already existing.
    assertEquals("\"1x\" is not a valid package name.\n", Sample.run("move", "model.Dept", "1x"));
    assertEquals("Move model.Dept to model\n  model.Dept already exists\n", Sample.run("move", "model.Dept", "model"));
  }

  @Test
  void referencesAreFixedUpFileByFileFromTheLastOffset() throws Exception {
    URL a = dir.resolve("A.xml").toUri().toURL();
    URL b = dir.resolve("B.xml").toUri().toURL();
    // Results from two files in mixed order; the expected order groups file A's results with the
    // larger offset first, so rewriting later text never shifts an offset that is still to be
    // fixed.
    List<ProjectQueryResult> results = List.of(result(a, 40), result(b, 5), result(a, 10));
    assertEquals(List.of(a + "@40", a + "@10", b + "@5"),
                 Stream.of(ProjectQueryResult.sort(results))
                   .map(r -> r.getQueryResult().getURL() + "@" + r.getQueryResult().getOffset()).toList());
  }

  private static ProjectQueryResult result(URL url, int offset) {
    return new ProjectQueryResult(new QueryResult(url, offset, 1), null);
  }

  /** The sample's files, by path, with their text. */
  private Map<String, String> files() throws IOException {
    // A TreeMap gives equal maps whatever order the walk returns files in, and failures list paths
    // sorted.
    Map<String, String> files = new TreeMap<String, String>();
    // try-with-resources closes the directory stream that Files.walk opens.
    try (Stream<Path> paths = Files.walk(dir)) {
      // Only regular files are kept, so an empty directory left behind would not count as a
      // change.
      for (Path path : (Iterable<Path>) paths.filter(Files::isRegularFile)::iterator) {
        files.put(dir.relativize(path).toString(), Files.readString(path));
      }
    }
    return files;
  }
}
