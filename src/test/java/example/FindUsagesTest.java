/*
 * Tests the find-usages command and how the declaration to search for is chosen from an IDE
 * context. Output begins Find usages for, then the target's name, and gives one line per
 * reference: file:line:column:, the element, then attribute="value". A target with no references
 * shows no usages instead. The sample is made once, and all tests search the same files.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.dependency.JDevDependencyContext;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;
import oracle.jbo.dt.dependency.xdf.ObjectDeclaration;
import oracle.jbo.dt.dependency.xdf.UsageDeclaration;
import oracle.jbo.dt.dependency.xdf.Utils;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FindUsagesTest {
  @TempDir
  static Path dir;
  static Sample sample;

  @BeforeAll
  static void start() throws Exception {
    sample = Sample.start(dir);
  }

  @Test
  void findUsagesOfAnEntityListsEveryReferenceToIt() {
    String out = Sample.run("find-usages", "model.Emp");
    assertTrue(out.startsWith("Find usages for Emp\n"), out);
    assertTrue(out.contains("model/EmpView.xml:43:19: EntityUsage Entity=\"model.Emp\""), out);
    assertTrue(out.contains("model/EmpDeptFkAssoc.xml:28:18: AssociationEnd Owner=\"model.Emp\""), out);
    // References come from many kinds of element attribute, such as an association end's Owner, an
    // Attr Value naming a member, and an entity's Extends.
    assertTrue(out.contains("model/EmpDeptFkAssoc.xml:32:45: Attr Value=\"model.Emp.EmpDeptFk\""), out);
    assertTrue(out.contains("model/Manager.xml:7:18: Entity Extends=\"model.Emp\""), out);
    assertFalse(out.contains("AppModule.xml"), out);
  }

  @Test
  void aMemberMatchesOnlyReferencesToItsOwnObject() {
    // A member search keeps only references that resolve to that object's own member. Emp's Sal is
    // found through a validation bean and a view attribute, but a Deptno on Emp is no usage of
    // Dept's Deptno.
    String sal = Sample.run("find-usages", "model.Emp.Sal");
    assertTrue(sal.contains("CompareValidationBean OnAttribute=\"Sal\""), sal);
    assertTrue(sal.contains("ViewAttribute EntityAttrName=\"Sal\""), sal);
    assertFalse(sal.contains("ViewCriteriaItem"), sal);
    String deptno = Sample.run("find-usages", "model.Dept.Deptno");
    assertTrue(deptno.contains("model/DeptView.xml"), deptno);
    assertFalse(deptno.contains("model/EmpView.xml") || deptno.contains("model.Emp.Deptno"), deptno);
  }

  @Test
  void aResourceKeyElRefersToTheObjectAndAttributeOfItsBundle() {
    // An EL resource key counts for the view object whose bundle it names and for the attribute in
    // its key, but not for the entity attribute of the same name.
    String el = "LABEL ResId=\"#{adfBundle['model.common.EmpViewMsgBundle']['Sal_LABEL']}\"";
    assertTrue(Sample.run("find-usages", "model.EmpView").contains(el));
    assertTrue(Sample.run("find-usages", "model.EmpView.Sal").contains(el));
    assertFalse(Sample.run("find-usages", "model.Emp.Sal").contains(el));
  }

  @Test
  void usagesOfAViewUsageAndOfAConfiguration() {
    assertTrue(Sample.run("find-usages", "model.AppModule.DeptView1")
               .contains("ViewLinkUsage SrcViewUsageName=\"model.AppModule.DeptView1\""));
    assertTrue(Sample.run("find-usages", "model.common.bc4j.AppModuleLocal")
               .contains("Model.jpx:23:17: AppModuleUsage ConfigName=\"AppModuleLocal\""));
  }

  @Test
  void theDeclarationIsTheSelectedElementsOrElseTheObjects() {
    // The context from Main.context selects the view usage, so findDeclaration yields a
    // UsageDeclaration first. With the selection cleared, it falls back to an ObjectDeclaration
    // for the whole file's object.
    Context context = Main.context("model.AppModule.DeptView1");
    JDevXmlContext xmlContext = JDevXmlContext.getXmlContext(context);
    JDevDependencyContext dc = new JDevDependencyContext();
    assertInstanceOf(UsageDeclaration.class, Utils.findDeclaration(dc, xmlContext).getFirst());
    XmlModel model = xmlContext.getModel();
    model.getSelection().clear();
    assertInstanceOf(ObjectDeclaration.class, Utils.findDeclaration(dc, xmlContext).getFirst());
  }

  @Test
  void anUnusedMemberHasNoUsagesAndAMissingTargetIsSaid() {
    // A member with no references ends with no usages after its header, and an unknown name prints
    // only not found.
    assertTrue(Sample.run("find-usages", "model.EmpView.EmpViewCriteria").endsWith("\n  no usages\n"));
    assertEquals("not found: model.Nope\n", Sample.run("find-usages", "model.Nope"));
  }
}
