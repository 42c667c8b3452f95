package oracle.jbo.dt.dependency.java;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.adfdt.model.log.LogUtil;
import oracle.bali.xml.model.dependency.CommandResult;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.ValueInfo;
import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.common.PrimitiveType;
import oracle.javatools.parser.java.v2.internal.symbol.EnumConstantSym;
import oracle.javatools.parser.java.v2.internal.symbol.FormalParameterSym;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.ReturnStmt;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.status.Severity;
import oracle.jbo.dt.dependency.Util;
import oracle.jbo.dt.dependency.xdf.Utils;
import oracle.jbo.dt.jotx.JtJot2;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.java.util.SourceUtils;
import oracle.jdeveloper.refactoring.criteria.RenameFieldCriteria;
import oracle.jdeveloper.refactoring.criteria.RenameMethodCriteria;
import oracle.jdeveloper.refactoring.model.FieldDescription;
import oracle.jdeveloper.refactoring.model.MethodDescription;
import oracle.jdevimpl.refactoring.model.SearchOperationImpl;

/**
 * Handle renaming of a method used by the business component, or updating
 * its type when the reference is not by name.
 *
 */
public class MethodUsageHandler
     extends ADFbcUsageRefactoringHandler
{
  /**
   * Null when built with the no-argument constructor, and then any value other than NAME sends
   * method entries to updateMethodType.
   */
  MethodReferenceType type;

  public MethodUsageHandler() {
  }

  public MethodUsageHandler(MethodReferenceType type) {
    this.type = type;
  }

  /**
   * Returns true when the class no longer declares the field: there is nothing left to rename, so
   * the reference counts as updated.
   */
  private boolean doChanges(final JavaManager javaManager, final Context context, 
                            final FieldUsageEntry fu,
		       					         final ValueInfo valueInfo) {
    String fqClassName = fu.getClassName();
    String fieldName = fu.getFieldName();
    String newName = valueInfo.getNewValue();

    JavaClass javaClass = javaManager.getClass(fqClassName);

    JavaField javaField = javaClass.getDeclaredField(fieldName);
    if(javaField == null) {
      Util.logFine(fqClassName + "#" + fieldName + " no longer requires update");
      return true;
    }

    return renameField(context, javaField, fu.getNewFieldName(newName));
  }

  /**
   * Fails only when the class cannot be found by name or through its source file. A method that is
   * no longer present counts as success.
   */
  private boolean doChanges(final JavaManager javaManager, final Context context, final MethodUsageEntry mu,
		       final ValueInfo valueInfo)
    {
    String fqClassName = mu.getClassName();
    String methodSignature = mu.getMethodSignature();
    String newName = valueInfo.getNewValue();
    String newMethodName = mu.getNewMethodName(newName);

  JavaClass javaClass = javaManager.getClass(fqClassName);

  // Fall back to locating the class through the source file URL
  if (javaClass == null) {
    SourceFile sourceFile = javaManager.getSourceFile(mu.getURL());
    if(sourceFile != null)
      javaClass = sourceFile.getClass(Utils.getShortName(fqClassName));
    if (javaClass == null) {
        LogUtil.getLogger().finer("Could not find java class for " + mu.getURL());
        return false;
    }
  }

    SourceMethod sourceMethod = JdfJot.getMethod(javaClass, methodSignature);

    if(sourceMethod == null) {
      Util.logFine(fqClassName + "#" + methodSignature + " no longer requires update");
      return true;
    }

    // The old value is taken as the constant name in the nested AttributesEnum. Because of the
    // short-circuit, the constant is renamed only when the method rename succeeded.
    JavaField sourceEnumField = getEnumField(javaClass, valueInfo.getOldValue());
    
    return renameMethod(context, sourceMethod, newMethodName) && (sourceEnumField == null || renameField(context, sourceEnumField, newName));  
  }

  /**
   * Occurrences in comments are renamed too, but only Java files are searched.
   */
  private boolean renameMethod(Context context,SourceMethod sourceMethod, String newMethodName) {
    boolean setSearchInComments=true;

    // Don't search in non-Java files
    boolean setSearchInTextFiles=false;
    MethodDescription methodDesc = new MethodDescription(sourceMethod);
    
    RenameMethodCriteria renameMethodCriteria = 
      new RenameMethodCriteria(methodDesc,
                               newMethodName,
                               setSearchInComments,
                               setSearchInTextFiles);
    
    SearchOperationImpl renameOperation =
      new SearchOperationImpl(context, renameMethodCriteria);
    return renameOperation.runRefactoring(false);
  }

  /**
   * Both trailing flags are FALSE, unlike renameMethod, which also searches comments.
   */
  private boolean renameField(Context context, JavaField javaField, String newName) 
    {
      FieldDescription fieldDescription =  new FieldDescription(javaField);
      RenameFieldCriteria rf =  
        new RenameFieldCriteria(fieldDescription,
                                newName,
                                null, null, null, null, 
                                Boolean.FALSE, 
                                Boolean.FALSE);
      SearchOperationImpl renameOperation =
                new SearchOperationImpl(context, rf);
      return renameOperation.runRefactoring(false);
    }

  /**
   * Any exception becomes an ERROR result. An entry that is neither a field nor a method usage
   * leaves the result true, so it returns OK without any change.
   */
  protected CommandResult updateReferenceImpl(ADFbcJavaUsageEntry usageEntry,
  		  			      DependencyContext context,
  		  			      ValueInfo value) {

    boolean result = true;
    try {
      Project ip = usageEntry.getProject();
      Context ideContext = Context.newIdeContext();

      JavaManager javaManager = JavaManager.getJavaManager(ip);
      
      if (usageEntry instanceof FieldUsageEntry) {
        FieldUsageEntry endPoint = (FieldUsageEntry) usageEntry;
        result = doChanges(javaManager, ideContext, endPoint, value);
      }
      
      if (usageEntry instanceof MethodUsageEntry) {
        if (type == MethodReferenceType.NAME) {
          MethodUsageEntry endPoint = (MethodUsageEntry) usageEntry;
          result = doChanges(javaManager, ideContext, endPoint, value);
        }
        else {
          result = updateMethodType(ip, javaManager, (MethodUsageEntry)usageEntry, value);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      result = false;
    }

    return result ? CommandResult.OK : new CommandResult(Severity.ERROR, "rename failed");
  }

  
  /**
   * The new type must resolve before any edit starts. All edits sit between beginFileChanges and
   * commitFileChanges, and any Throwable aborts them, so the file is not left half changed. An
   * enum constant that cannot take the new type aborts them too.
   */
  private boolean updateMethodType(Project ip, JavaManager javaManager, MethodUsageEntry endPoint,
  				   ValueInfo value)
  {
    String fqClassName = endPoint.getClassName();
    String methodSignature = endPoint.getMethodSignature();
    String newType = value.getNewValue();


    // make sure newType exists
    JavaClass newTypeClass = javaManager.getClass(newType);
    if(newTypeClass == null) {
      Util.logFinest("couldn't resolve java class " + newType);
      return false;
    }
    JavaClass javaClass = javaManager.getClass(fqClassName);

    SourceFile sourceFile = javaManager.getSourceFile(endPoint.getURL());
    try {
      JtJot2.beginFileChanges(ip, sourceFile);
      SourceMethod method = JdfJot.getMethod(javaClass, methodSignature);
      JavaType retType = method.getResolvedType();
      // A void return marks the setter; any other return type is treated as the getter.
      if (retType.equals(PrimitiveType.lookupPrimitive("void"))) {
        // If return type is void, it is a setXxx method.
        updateSignature(newType, method);
        // Get the Field name to find the enum field which needs to be updated too.
        String fieldName = endPoint.getFieldName();
        if (!fixEnumType(javaClass, fieldName, newType))
          throw new IllegalStateException("could not update the enum constant " + fieldName);
        // The switch statement in setAttrInvokeAccessor has references to the type.
        // This method has to find the statement calling the setter and replace it
        // with the new type.
        updateSwitchStatement(javaManager, fqClassName, method.getName(), newType);
      } else {
      // If return type is not void then we need to change the return type of
      // the getXxx() method.
        JtJot2.setMethodReturnType(method, newType);
        updateReturnStatement(javaManager, value, newType, method);
      }
      JtJot2.commitFileChanges(ip, sourceFile);
      return true;
    } catch (Throwable t) {
      JtJot2.abortFileChanges(ip, sourceFile, t);
      return false;
    }
  }

  /**
   * Replace the first parameter of the setXxx method with one of the new type.
   *
   * @param newType      the new parameter type
   * @param setObjMethod the setter to update
   */
  private void updateSignature(String newType, SourceMethod setObjMethod) {
    // Only the first parameter is replaced. It keeps its old name, so references in the method
    // body still match.
    FormalParameterSym parmSym = (FormalParameterSym)setObjMethod.getSourceParameters().get(0);
    String pName = parmSym.getName();
    setObjMethod.getSourceParameters().remove(0);
    SourceUtils.addMethodParameter(setObjMethod, newType, pName);
  }

  /**
   * Update the switch statement in the setAttrInvokeAccessor methods to use the newType.
   * @param javaManager        used for retrieving SourceClass which we need for
   *                           having SourceBlock and changing source code.
   * @param fqClassName        the class containing the switch statement
   * @param methodName         the setter called from the switch statement
   * @param newType            the new type to cast to
   */
  private void updateSwitchStatement(JavaManager javaManager, final String fqClassName,
                                     final String methodName, String newType) {
    // Looks through every setAttrInvokeAccessor overload and replaces at most one call per method:
    // the first one found in the tree walk. For example, "setSalary((Number)value);" with newType
    // "java.math.BigDecimal" becomes "setSalary((java.math.BigDecimal)value);". The cast's opening
    // parenthesis is the last "(" and its closing one is the first ")".
    Collection setAttrInvokeAccessor =
         javaManager.getSourceClass(fqClassName).getSourceMethods("setAttrInvokeAccessor");
    // The double parenthesis matches only calls whose argument starts with a cast.
    final String oldText = methodName+"((";
    Iterator iter = setAttrInvokeAccessor.iterator();
    while (iter.hasNext()) {
      SourceMethod m = (SourceMethod)iter.next();
      SourceBlock sourceBlock = m.getBlock();
      // Only the result 0 counts as a match; the ordering itself is never used.
      Comparable matchStrategy = new Comparable() {
          public int compareTo(Object o) {
            SourceElement sourceElement = (SourceElement)o;
            // in case if certain attribute doesn't use setXxx(), e.g. "AverageIncome", ignore
            // the record
            String text = sourceElement.getText();
            if (text.startsWith(oldText)) {
              return 0;
            } else {
              return 1;
            }
          }
        };
      SourceElement sourceElement = getSourceElement(sourceBlock, matchStrategy);
      if (sourceElement != null) {
        String elementText = sourceElement.getText();
        int idx0 = elementText.lastIndexOf("(");
        int idx1 = elementText.indexOf(")");
        String newText = elementText.substring(0, idx0 + 1) + newType + elementText.substring(idx1);
        SourceElement newStatement =
          SourceUtils.getFactory(sourceElement).createStatement(newText);
        sourceElement.replaceSelf(newStatement);
      }
    }
  }

  /**
   * Rewrites the put body only when the constant has an anonymous class with exactly one put
   * method and that method holds exactly one statement. For fieldName "Salary" and newType
   * "Number", the new statement is "obj.setSalary((Number)value);". Returns true when there is
   * nothing to rewrite.
   */
  private boolean fixEnumType(JavaClass javaClass, String fieldName, String newType) {
    JavaField sourceField = getEnumField(javaClass, fieldName);
    if (sourceField != null) {
      Collection putColl = null;
      if (sourceField instanceof EnumConstantSym) {
        putColl = ((EnumConstantSym)sourceField).getAnonymousClass().getDeclaredMethods("put");
      }
      if (putColl != null && putColl.size() == 1) {
        SourceMethod putMethod = (SourceMethod)putColl.iterator().next();
        SourceBlock sourceBlock = putMethod.getBlock();
        // Because the block must hold exactly one element, the original statement is at index 0
        // when the new one is added.
        List blockElements = sourceBlock.getCodeElements();
        int size = blockElements.size();
        if (size != 1) {
          Util.logWarning("could not update the source code");
          return false;
        }
        String text = "obj.set" + fieldName + "((" + newType + ")value);";
        SourceUtils.addStatement(sourceBlock, text);
        // remove the original statement from the block
        sourceBlock.getCodeElements().remove(0);
      }
    }
    return true;
  }

  /**
   * Returns null when the class has no nested AttributesEnum or no constant of that name.
   */
  private JavaField getEnumField(JavaClass javaClass, String fieldName) {
    SourceClass sourceClass =
      javaClass instanceof SourceClass ?
      (SourceClass)javaClass :
      (SourceClass) javaClass.getSourceElement();
    JavaClass enumClass = sourceClass.getDeclaredClass("AttributesEnum");
    return enumClass != null ? enumClass.getDeclaredField(fieldName) : null;
  }

  /**
   * Depth-first search that checks each child before its descendants and returns the first match,
   * or null.
   */
  private SourceElement getSourceElement(SourceElement sourceElement, Comparable compare) {
    List list = sourceElement.getChildren();
    Iterator iterChildren = list.iterator();
    while (iterChildren.hasNext()) {
      SourceElement se = (SourceElement)iterChildren.next();
      if (compare.compareTo(se) == 0) {
        return se;
      }
      SourceElement result = getSourceElement(se, compare);
      if (result != null) {
       return result;
      }
    }
    return null;
  }

  /**
   * Each return statement has everything up to its first ")" replaced by "(" and the new type, so
   * the cast must be the first parenthesised part. The assert checks for the old short name only
   * when assertions are enabled.
   */
  private void updateReturnStatement(JavaManager javaManager, ValueInfo value, String newType,
                                     SourceMethod getObjMethod) {
    // Get JavaClass for oldType
    JavaClass oldType = javaManager.getClass(value.getOldValue());
    // now update return statement
    SourceBlock sourceBlock = getObjMethod.getBlock();
    if (sourceBlock != null) {
      SourceElement[] sourceElems = sourceBlock.getContainedElements();
      for (int i = 0; i < sourceElems.length; i++) {
        SourceElement element = sourceElems[i];
        if (element instanceof ReturnStmt) {
          String oldText = element.getText();
          // Should contain the type in ((oldType) obj)
          String shortName = Utils.getShortName(oldType.getName());
          assert oldText.indexOf(shortName) > 0;
          String newText = "(" + newType + oldText.substring(oldText.indexOf(")"));
          SourceElement returnStatement =
            SourceUtils.createReturn(sourceBlock, newText);
          element.replaceSelf(returnStatement);
        }
      }
    }
  }
}
