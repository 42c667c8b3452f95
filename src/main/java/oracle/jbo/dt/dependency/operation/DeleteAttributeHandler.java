/*
 * Deletes attributes from a business components object as the "ADFbc_DELETE_ATTRIBUTE" command of
 * the delete refactoring, and decides which Java references to a deleted attribute belong to the
 * object itself. delete removes each selected attribute by its Name and saves once. addClassUsages
 * sends method and field usages to the inherited collectors. isOwnedJavaReference narrows the
 * inherited file ownership test to generated code: a name used in a field declaration, in a method
 * nested anywhere inside a class named AttributesEnum, or in a method whose name is get or set
 * followed by that name.
 */
package oracle.jbo.dt.dependency.operation;

import java.net.URL;

import oracle.bali.xml.model.XmlContext;
import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.internal.symbol.ClassSym;
import oracle.javatools.parser.java.v2.internal.symbol.FieldSym;
import oracle.javatools.parser.java.v2.internal.symbol.MethodSym;
import oracle.javatools.parser.java.v2.internal.symbol.NameSym;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.jbo.dt.dependency.Constants;
import oracle.jbo.dt.dependency.Util;
import oracle.jbo.dt.dependency.java.FieldUsageEntry;
import oracle.jbo.dt.dependency.java.JavaClassType;
import oracle.jbo.dt.dependency.java.JdfJot;
import oracle.jbo.dt.dependency.java.MethodUsageEntry;
import oracle.jbo.dt.dependency.java.object.JdfBaseObject;
import oracle.jbo.dt.dependency.xdf.AttributeDeclaration;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboAttribute;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboObject;
import oracle.jdeveloper.refactoring.model.BaseUsageEntry;
import oracle.jdeveloper.refactoring.model.ProgressIndicator;
import oracle.jdeveloper.refactoring.model.UsageEntry;
import oracle.jdeveloper.refactoring.model.UsageModel;
import oracle.jdeveloper.refactoring.util.SourceElementEntry;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DeleteAttributeHandler extends ADFbcDeleteHandler               
  implements Constants {      
      
  public static final String DELETE_ATTRIBUTE_CMD = "ADFbc_DELETE_ATTRIBUTE";
  
  public DeleteAttributeHandler() {
    super(DELETE_ATTRIBUTE_CMD);
  }
  
  @Override                                                                                        
  protected void delete(XmlContext xmlContext, Node[] nodes, JboBaseObject wdo) throws Exception { 
      // The object must be a JboObject and every node an Element, otherwise the casts throw before
      // anything is saved.
      JboObject jwdo = (JboObject)wdo;                                                     
      for (Node e : nodes) {    
          String attrName = ((Element)e).getAttributeNS(null, "Name");                         
          // Attributes are looked up by the Name attribute read without a namespace, one node at a
          // time, and removed straight away.
          JboAttribute attr = jwdo.findAttributeByName(attrName);                               
          jwdo.removeAttribute(attr);                                                              
      }
      // Runs only after all removals succeed; an exception in the loop leaves the object unsaved.
      jwdo.saveObject(true,true);                                                                  
  }                                                                                                

  /**
   * Each usage is tested against both entry types on its own; usages of neither type are ignored,
   * as are the Java object and class type arguments.
   */
  protected void addClassUsages(UsageModel um, Project p, JavaClass jc, URL url,
                                ProgressIndicator pi, JboApplication jba,
                                JboBaseObject wdo, JdfBaseObject jdo,
                                JavaClassType jct, UsageEntry usage) {
      if (usage instanceof MethodUsageEntry) {                                                      
          addMethodUsages(um, p, jc, url, pi, jba, wdo, (MethodUsageEntry)usage);                  
      }                                                                                             

      if (usage instanceof FieldUsageEntry) {                                                       
          addFieldUsages(um, p, jc, url, pi, jba, wdo, (FieldUsageEntry)usage);                    
      }                                                                                             
  }                                                                                                 

  /**
   * Returns false, unlike DeleteObjectHandler, which returns true and adds only class usages.
   */
  protected boolean checkClassLevelOnly() {                                                        
      return false;                                                                               
  }                                                                                               

  @Override                                                                                        
  protected Class getDeclarationType() {                                                           
      return AttributeDeclaration.class;                                                               
  }                                                                                                

  /**
   * References to generated code are treated as owned. This includes
   * get/setXyz, field declarations and the enum fields in AttributesEnum.
   */
  @Override                                                                                        
  protected boolean isOwnedJavaReference(JboApplication jba, JboBaseObject object,                 
                                         BaseUsageEntry usage) {                                   
      // Both checks must pass: a usage in an owned file that sits in hand-written code is not
      // treated as owned.
      return super.isOwnedFileReference(jba, object, usage) && isGeneratedCode(usage);       
  }                                                                                                

  /**
   * Checks whether the usage lies in generated attribute code.
   */
  private boolean isGeneratedCode(BaseUsageEntry usage) {
      // Only SourceElementEntry usages whose element is a NameSym can qualify; every other usage
      // returns false.
      if (usage instanceof SourceElementEntry) {
          SourceElementEntry entry = (SourceElementEntry)usage;
          SourceElement elem = entry.getSourceElementOrThrow();
          if (elem instanceof NameSym) {
              NameSym ns = (NameSym) elem;
              JavaElement owner = ns.getOwner(); // the owner is inspected to determine context
              // Checks run in order (field declaration, then AttributesEnum, then accessor method)
              // and the first match returns true.
              if (this.isFieldDeclaration(owner)) {
                  return true;
              }
              if (owner instanceof MethodSym) {
                  if (isAttributeEnumLogic(usage, owner)) {
                      return true;
                  }
                  // skip generated get/setXyz accessors
                  if (isAccessorMethod(ns, owner)) {
                      return true;
                  }
              }
          }
      }
      return false;
  }

  private boolean isAccessorMethod(NameSym ns,
                                   JavaElement owner) {
      // For the name SALARY used inside getSalary, GETSALARY ends with SALARY and the prefix left
      // over is get, so this returns true; inside updateSalary the prefix is update and it returns
      // false. The prefix keeps the method's own case, so GetSalary leaves Get, which does not
      // match.
      String methodName = JdfJot.getName((MethodSym)owner);
      String name = ns.getText();
      if (methodName.toUpperCase().endsWith(ns.getText())) {
          String prefix = methodName.substring(0, methodName.length() - name.length());
          if (prefix.equals("get") || prefix.equals("set")) {
              Util.logFinest("skipping generated getter/setter " + methodName);
              return true;
          }
      }
      return false;
  }

  private boolean isAttributeEnumLogic(BaseUsageEntry usage,
                                       JavaElement owner) {
      // Walks outward through every enclosing element, so a method in an AttributesEnum class at
      // any nesting depth matches; the class's simple name must equal AttributesEnum exactly.
      JavaElement enclosingType = owner.getOwner();
      while (enclosingType != null) {
          if (enclosingType instanceof ClassSym) {
              String name = JdfJot.getName((ClassSym)enclosingType);
              if ("AttributesEnum".equals(name)) {
                  Util.logFinest("skipping enum usage " + usage);
                  return true;
              }
          }
          enclosingType = enclosingType.getOwner();
      }
      return false;
  }

  private boolean isFieldDeclaration(JavaElement owner) {
      // A name whose owner is a field symbol counts as part of a field declaration.
      if (owner instanceof FieldSym) {
          Util.logFinest("skipping field sym " + owner);
          return true;
      }
      return false;
  }
}
