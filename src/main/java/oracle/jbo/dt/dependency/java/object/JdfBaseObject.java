/*
 * Finds the places in generated Java classes and resource bundles that refer to a business
 * component declaration, and records them as usage entries in a UsageModel or as references passed
 * to a FindUsagesCallback. For Java classes it looks up getters and setters, upper-cased index
 * constants, AttributesEnum constants and quoted string literals in method bodies, and computes
 * the offset of the short name within each source name. For bundles it branches on the bundle
 * type: the key/value array of a list bundle class, trans-unit ids in an XLIFF document, or keys
 * lexed from a properties text buffer. Subclasses steer the result through the prefix, suffix,
 * createJavaUsages and getMethodCall hooks, which default to empty, null or no action here.
 */
package oracle.jbo.dt.dependency.java.object;

import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.jdev.dependency.JDevDependencyContext;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.dependency.FindUsagesCallback;
import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.TextNode;
import oracle.ide.resourcebundle.NodeResourceBundle;
import oracle.ide.resourcebundle.ResourceBundleConstants;
import oracle.ide.resourcebundle.ResourceBundleUtils;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.java.v2.internal.symbol.FormalParameterSym;
import oracle.javatools.parser.java.v2.internal.symbol.NameSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ListExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.LiteralExpr;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.javatools.parser.properties.PropertiesLexer;
import oracle.javatools.resourcebundle.ResourceBundleWrapper;
import oracle.jbo.RowSet;
import oracle.jbo.dt.dependency.Constants;
import oracle.jbo.dt.dependency.Util;
import oracle.jbo.dt.dependency.java.ClassUsageEntry;
import oracle.jbo.dt.dependency.java.FieldUsageEntry;
import oracle.jbo.dt.dependency.java.JavaClassType;
import oracle.jbo.dt.dependency.java.JdfJot;
import oracle.jbo.dt.dependency.java.LiteralUsageEntry;
import oracle.jbo.dt.dependency.java.MethodReferenceType;
import oracle.jbo.dt.dependency.resource.ResourceUsageEntry;
import oracle.jbo.dt.dependency.xdf.ADFbcDeclaration;
import oracle.jbo.dt.dependency.xdf.ObjectDeclaration;
import oracle.jbo.dt.dependency.xdf.TypeDeclaration;
import oracle.jbo.dt.dependency.xdf.UsageDeclaration;
import oracle.jbo.dt.dependency.xdf.Utils;
import oracle.jbo.dt.dependency.xdf.XliffResourceReference;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboAttribute;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboNamedObject;
import oracle.jbo.dt.objects.JboObject;
import oracle.jbo.dt.objects.JboViewAccessor;
import oracle.jbodt.common.ResourceOwner;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.refactoring.model.UsageEntry;
import oracle.jdeveloper.refactoring.model.UsageModel;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public abstract class JdfBaseObject
  extends JdfObject
  implements Constants
{

  /**
   * Maps the class type to the object's matching generation flag; a message bundle class counts as
   * generated when the object has a list resource bundle, and any other type reports false.
   */
  public boolean isClassGenerated(JboBaseObject object, JavaClassType type)
  {
    switch(type)
    {
      case RowClass: return object.isClassGenerated();
      case DefClass: return object.isDefClassGenerated();
      case CollClass: return object.isCollClassGenerated();
      case MsgBundleClass: return Utils.hasListRourceBundle(object);
      default: return false;
    }
  }

  /**
   * Same dispatch as isClassGenerated, returning the source URL for the class type, or null for a
   * type not listed.
   */
  public URL getClassURL(JboBaseObject object, JavaClassType type)
  {
    switch(type)
    {
      case RowClass: return object.getJavaFileURL();
      case DefClass: return object.getDefJavaFileURL();
      case CollClass: return object.getCollJavaFileURL();
      case MsgBundleClass: return Utils.getListResourceBundleURL(object);
      default: return null;
    }
  }

  /**
   * Same dispatch again, returning the configured class name for the class type, or null for a
   * type not listed.
   */
  public String getClassName(JboBaseObject object, JavaClassType type)
  {
    switch(type)
    {
      case RowClass: return object.getClassName();
      case DefClass: return object.getDefClassName();
      case CollClass: return object.getCollClassName();
      case MsgBundleClass: return Utils.getListResourceBundleClassName(object);
      default: return null;
    }
  }

  /**
   * Builds the name as prefix + object name + suffix; for example, an object named Emp with
   * MsgBundleClass gives "" + "Emp" + "MsgBundle" = "EmpMsgBundle". It calls the protected
   * two-argument getSuffix directly, so subclasses change the result by overriding getPrefix or
   * that overload.
   */
  public final String getExpectedClassName(JboBaseObject object, JavaClassType type)
  {
    JboApplication app = object.getApplication();
    return getPrefix(object, type) + object.getName() + getSuffix(type, app);
  }

  /**
   * Default prefix is empty for every class type; subclasses override it to add a type-specific
   * prefix.
   */
  public String getPrefix(JboBaseObject object, JavaClassType classType)
  {
    return "";
  }

  /**
   * Public overload that resolves the object's application and delegates to the protected
   * getSuffix(classType, app).
   */
  public String getSuffix(JboBaseObject object, JavaClassType classType)
  {
    return getSuffix(classType, object.getApplication());
  }

  /**
   * Hook with no default behaviour; subclasses add their Java usages here.
   */
  public void createJavaUsages(Project project, UsageModel um, JboBaseObject object, ADFbcDeclaration decl)
  {

  }

  /**
   * Fetches the bundle through the object's resource owner, passing false, and dispatches on its
   * type. List and properties bundles add entries to the usage model, while XLIFF bundles report
   * references through the callback. A missing owner, a missing bundle or any other bundle type
   * adds nothing.
   */
  public void createResourceBundleUsages(Project project, UsageModel um, JboNamedObject obj, ADFbcDeclaration decl,
                                         FindUsagesCallback cb)
  {
    ResourceBundleWrapper rb = null;
    ResourceOwner resOwner = getResourceOwner(obj);
    if(resOwner != null)
      rb = resOwner.getResourceBundleWrapper(false);
    if(rb != null)
    {
      // The wrapper must be a NodeResourceBundle; any other implementation makes this cast throw
      // ClassCastException.
      ResourceBundleConstants.BundleTypes type = ((NodeResourceBundle) rb).getType();
      if(type == ResourceBundleConstants.BundleTypes.LIST)
        createListResourceBundleUsages(project, rb, obj, um, decl);
      if(type == ResourceBundleConstants.BundleTypes.XLIFF)
        createXliffBundleUsages(project, rb, obj, um, decl, cb);
      if(type == ResourceBundleConstants.BundleTypes.PROPERTIES)
        createPropertiesBundleUsages(project, rb, obj, um, decl);
    }
  }

  /**
   * By default only objects that themselves implement ResourceOwner own a bundle; subclasses can
   * override this to return another owner.
   */
  protected ResourceOwner getResourceOwner(JboNamedObject obj)
  {
    return (obj instanceof ResourceOwner) ? (ResourceOwner) obj : null;
  }
  

  /**
   * Only the message bundle class has a default suffix, "MsgBundle"; every other type returns
   * null. The application argument is unused here and is there for overrides.
   */
  protected String getSuffix(JavaClassType classType, JboApplication app)
  {
    if(classType.equals(JavaClassType.MsgBundleClass))
      return "MsgBundle";

    return null;
  }


  /**
   * Class usage entries are created only for object declarations; other declaration kinds are
   * ignored.
   */
  protected void createClassUsages(Project project, UsageModel um, JavaClassType cls, JboBaseObject object,
                                   ADFbcDeclaration decl, String className, URL url, JavaClass javaClass)
  {
    if(decl instanceof ObjectDeclaration)
      createClassUsageEntry(project, um, cls, object, decl, className, url, javaClass);
  }

  /**
   * Create class usage entry for given class
   *
   * @param project the project
   * @param um the usage model
   * @param cls the class type
   * @param object the object
   * @param decl the declaration
   * @param className the class name
   * @param url the java class URL
   * @param javaClass the Java class
   */
  private void createClassUsageEntry(Project project, UsageModel um, JavaClassType cls, JboBaseObject object,
                                     ADFbcDeclaration decl, String className, URL url, JavaClass javaClass)
  {
    // locate the class name in the source
    SourceClass sourceClass = (SourceClass) javaClass;
    // The class must come from source, because the name element supplies the offsets used below.
    SourceName sourceName = sourceClass.getNameElement();
    // calculate offset and length of the object name within the class name
    String shortObjectName = object.getName();
    int extensionLength = 0;
    // Takes the first occurrence of the short name inside the class name; with className
    // "EmpViewImpl" and object "EmpView", idx is 0.
    int idx = className.indexOf(shortObjectName);
    if(idx >= 0)
      extensionLength = className.length() - shortObjectName.length() - idx;
    // When the object name is found, the entry covers only that part of the class name; in the
    // example, startOffset is the name start + 0 and the length is 7. When it is not found, the
    // entry covers the whole class name.
    int startOffset = idx >= 0 ? sourceName.getStartOffset() + idx : sourceName.getStartOffset();
    int length =
      idx >= 0 ? (shortObjectName.length()) : (sourceName.getEndOffset() - sourceName.getStartOffset());
    String prefix = getPrefix(object, cls);
    String suffix = getSuffix(object, cls);
    String packageName = sourceClass.getPackageName();
    // The prefix and suffix are passed so the entry can rebuild the class name when the object
    // name changes.
    ClassUsageEntry usageEntry =
      new ClassUsageEntry(project, url, startOffset, length, prefix, cls, packageName, className, suffix);
    usageEntry.setUserObject(decl);
    um.addUsageEntry(usageEntry);
  }

  /**
   * Getter entries mark the short name inside getXxx; the type variants below mark the return type
   * or the parameter type instead.
   */
  protected final void createGetterMethodEntry(Project project, UsageModel um, ADFbcDeclaration decl,
                                               JavaClass javaClass, String shortName, String type)
  {
    createMethodEntry(project, um, decl, javaClass, shortName, type, true, MethodReferenceType.NAME);
  }

  protected final void createGetterTypeEntry(Project project, UsageModel um, ADFbcDeclaration decl,
                                             JavaClass javaClass, String shortName, String type)
  {
    createMethodEntry(project, um, decl, javaClass, shortName, type, true, MethodReferenceType.TYPE);
  }

  /**
   * Setter counterpart of createGetterMethodEntry; it looks for a void method that takes one
   * parameter of the given type.
   */
  protected final void createSetterMethodEntry(Project project, UsageModel um, ADFbcDeclaration decl,
                                               JavaClass javaClass, String shortName, String type)
  {
    createMethodEntry(project, um, decl, javaClass, shortName, type, false, MethodReferenceType.NAME);
  }

  protected final void createSetterTypeEntry(Project project, UsageModel um, ADFbcDeclaration decl,
                                             JavaClass javaClass, String shortName, String type)
  {
    createMethodEntry(project, um, decl, javaClass, shortName, type, false, MethodReferenceType.TYPE);
  }

  /**
   * Two kinds of field can refer to an attribute: an index constant named with the upper-cased
   * short name (for example "Salary" gives SALARY), and a constant with the exact short name in a
   * nested AttributesEnum class. toUpperCase uses the default locale.
   */
  protected final void createFieldEntry(Project project, UsageModel um, ADFbcDeclaration decl, JavaClass javaClass,
                                        String shortName)
  {
    // entry for attribute index
    String fieldName = shortName.toUpperCase();
    JavaField intField = javaClass.getDeclaredField(fieldName);
    if(intField != null)
      createFieldEntry(project, um, decl, javaClass, intField, fieldName);
    else
      Util.logFinest("field " + fieldName + " not found, no reference entry is created");
    // entry for attribute enum
    final JavaClass attributesEnum = javaClass.getDeclaredClass("AttributesEnum");
    if(attributesEnum != null)
    {
      String enumFieldName = shortName;
      JavaField enumField = attributesEnum.getDeclaredField(enumFieldName);
      if(enumField != null)
        createFieldEntry(project, um, decl, attributesEnum, enumField, enumFieldName);
    }
  }

  private void createFieldEntry(Project project, UsageModel um, ADFbcDeclaration decl, JavaClass javaClass,
                                JavaField field, String fieldName)
  {
    // Expects the first child of the field's source element to be its NameSym; any other first
    // child makes the cast fail. The entry length comes from fieldName, which equals the declared
    // name because the field was looked up by it.
    NameSym nameSym = (NameSym) field.getSourceElement().getChildren().iterator().next();
    int offSet = nameSym.getStartOffset();
    int length = fieldName.length();
    UsageEntry entry =
      new FieldUsageEntry(project, javaClass.getURL(), offSet, length, javaClass.getQualifiedName(), fieldName, decl);
    um.addUsageEntry(entry);
  }

  /**
   * Builds the accessor name from the prefix and short name; suffix is always empty here. Example:
   * shortName "Salary" with type "java.math.BigDecimal" and getter true looks for getSalary()
   * returning BigDecimal, and with getter false looks for void setSalary(BigDecimal). A method
   * that is not found is only logged.
   */
  protected final void createMethodEntry(Project project, UsageModel um, ADFbcDeclaration decl, JavaClass javaClass,
                                         String shortName, String type, boolean getter,
                                         MethodReferenceType refType)
  {
    String prefix = getter ? "get" : "set";
    String suffix = "";
    String methodName = prefix + shortName + suffix;
    String returnType = getter ? type : "void";
    // A getter is looked up with no parameter types, passed as null.
    String[] parameterType = getter ? null : new String[] { type };
    // find method
    SourceMethod method = JdfJot.getMethod(javaClass, methodName, returnType, parameterType);
    if(method != null)
    {
      String methodSignature = method.getSignature();
      // calculate offset and length
      int pos[] = new int[2];
      // Fills pos with {offset, length} for the part the entry covers, which depends on refType.
      calculateOffsetAndLength(shortName, getter, refType, prefix, methodName, method, pos);
      // grep for str as literal in method body; the literal names the attribute, not its type
      if(refType == MethodReferenceType.NAME)
        addLiteralUsages(project, um, decl, javaClass, shortName, method, prefix + "Attribute");
      // The reference type chooses the concrete entry class; the method name is combined with its
      // signature so overloads stay distinct.
      UsageEntry entry =
        refType.createUsageEntry(project, javaClass.getURL(), pos[0], pos[1], javaClass.getQualifiedName(),
                                 methodName + methodSignature, prefix, shortName, suffix, decl);
      um.addUsageEntry(entry);
    }
    else
    {
      Util.logFinest("could not find method " + methodName + ". skip usage entry");
    }
  }

  /**
   * Calculate offset and length for short name within a method name. The result
   * is returned via parameter array pos.
   *
   * @param shortName short name
   * @param getter true if getter else setter
   * @param refType the reference type
   * @param prefix the method prefix
   * @param methodName the method name
   * @param method the source method
   * @param pos the result (offset, length)
   */
  private void calculateOffsetAndLength(String shortName, boolean getter, MethodReferenceType refType,
                                        String prefix, String methodName, SourceMethod method, int[] pos )
  {
    // Offsets stay 0 when refType is neither NAME nor TYPE.
    int offset = 0;
    int length = 0;
    NameSym nameSym = JdfJot.getMethodNameSym(method.getSourceElement().getChildren(), methodName);

    // NAME skips the prefix inside the method name; for getSalary starting at 100 the entry is
    // offset 103, length 6.
    if(refType == MethodReferenceType.NAME)
    {
      offset = nameSym.getStartOffset();
      offset += prefix.length();
      length = shortName.length();
    }
    if(refType == MethodReferenceType.TYPE)
    {
      if(getter)
      {
        // get return type
        String sourceReturnType = method.getSourceReturnType().getText();
        // Expects exactly one character between the return type and the method name; with return
        // type "BigDecimal" (10 chars) and the name at 100, the offset is 100 - 1 - 10 = 89,
        // length 10.
        offset =
            nameSym.getStartOffset() - 1 - sourceReturnType.length();
        length = sourceReturnType.length();
      }
      else
      {
        // A setter's type is taken from its first parameter; the offset expects the parameter type
        // to start one character after the end of the method name, right after the opening
        // parenthesis.
        FormalParameterSym parm =
          (FormalParameterSym) method.getSourceParameters().get(0);
        offset = nameSym.getEndOffset() + 1;
        length = parm.getTypeName().length();
      }
    }
    pos[0] = offset;
    pos[1] = length;
  }


  protected final void addLiteralUsages(Project project, UsageModel um, ADFbcDeclaration decl,
                                        JavaClass javaClass, String shortName,
                                        SourceMethod method, final String methodName)
  {
    // The matcher below accepts a literal whose text is the quoted short name and whose call, when
    // a NameSym comes just before it, is methodName.
    LiteralExpr literalRef =
      JdfJot.getLiteralExpr(method.getSourceElement().getChildren(),
                                          new LiteralComparable(shortName)
                                          {
                                            // Narrows the text match: if the sibling before the
                                            // literal's parent is a NameSym, its text must equal
                                            // methodName, so "Salary" passed to getAttribute
                                            // matches but the same literal passed to another call
                                            // does not. If that sibling is not a NameSym, the text
                                            // match alone is enough.
                                            public int compareTo(Object o)
                                            {
                                              int nameMatch = super.compareTo(o);
                                              if(nameMatch == 0)
                                              {
                                                Object sibling =
                                                  ((LiteralExpr) o).getParent().getSiblingBefore();
                                                if(sibling instanceof NameSym)
                                                {
                                                  String txt = ((NameSym) sibling).getText();
                                                  nameMatch = txt.equals(methodName) ? 0 : -1;
                                                }
                                              }
                                              return nameMatch;
                                            }
                                          });
    if(literalRef != null)
    {
      Util.logFinest("add literal reference");
      // Adds 1 to the start offset to skip the opening quote, so the entry covers only the name
      // characters.
      um.addUsageEntry(new LiteralUsageEntry(project, javaClass.getURL(),
                                             literalRef.getStartOffset() + 1, shortName.length(),
                                             shortName, decl));
    }
  }

  /**
   * The declaration's reference value is reduced to its short name and resolved to an attribute;
   * the attribute's full Java type then drives the getter, setter and field lookups. For objects
   * that are not a JboObject, findAttribute returns null and only a log line results.
   */
  protected final void createAttributeEntry(Project project, UsageModel um, JboBaseObject object,
                                            ADFbcDeclaration decl, JavaClass javaClass)
  {
    // get short name
    JDevDependencyContext context = new JDevDependencyContext();
    String declName = decl.getReferenceValue(context);
    String shortName = Utils.getShortName(declName);
    // find attribute
    JboAttribute attribute = findAttribute(object, shortName);
    if(attribute != null)
    {
      String type = attribute.getJavaTypeFullName();
      createGetterMethodEntry(project, um, decl, javaClass, shortName, type);
      createSetterMethodEntry(project, um, decl, javaClass, shortName, type);
      createFieldEntry(project, um, decl, javaClass, shortName);
    }
    else
    {
      Util.logFinest("could not find attribute " + shortName + " in " + object.getFullName());
    }

  }

  /**
   * Same flow as createAttributeEntry for a view accessor; the accessor found is used only to
   * check that it exists.
   */
  protected final void createAccessorEntry(Project project, UsageModel um, JboBaseObject object,
                                           ADFbcDeclaration decl, JavaClass javaClass)
  {
    // get short name
    JDevDependencyContext context = new JDevDependencyContext();
    String declName = decl.getReferenceValue(context);
    String shortName = Utils.getShortName(declName);
    JboViewAccessor attribute = findAccessor(object, shortName);
    if(attribute != null)
    {
      // accessor methods are matched with RowSet as their type
      String type = RowSet.class.getName();
      createGetterMethodEntry(project, um, decl, javaClass, shortName, type);
      createSetterMethodEntry(project, um, decl, javaClass, shortName, type);
      createFieldEntry(project, um, decl, javaClass, shortName);
    }
    else
    {
      Util.logFinest("could not find attribute " + shortName + " in " + object.getFullName());
    }
  }

  /**
   * Type entries use the attribute's own name rather than a declaration reference value, and mark
   * the type in the getter and setter signatures.
   */
  protected final void createTypeEntry(Project project, UsageModel um, JboAttribute attribute,
                                       TypeDeclaration decl, JavaClass javaClass)
  {
    String attributeName = attribute.getName();
    String type = attribute.getJavaTypeFullName();
    createGetterTypeEntry(project, um, decl, javaClass, attributeName, type);
    createSetterTypeEntry(project, um, decl, javaClass, attributeName, type);
  }


  /**
   * Only JboObject instances can be searched for attributes; any other object gives null.
   */
  protected final JboAttribute findAttribute(JboBaseObject object, String shortName)
  {
    if(object instanceof JboObject)
      return ((JboObject) object).findAttributeByName(shortName);
    return null;
  }

  /**
   * Only JboObject instances can be searched for view accessors; any other object gives null.
   */
  protected final JboViewAccessor findAccessor(JboBaseObject object, String shortName)
  {
    if(object instanceof JboObject)
      return ((JboObject) object).findViewAccessorByName(shortName);
    return null;
  }

  /**
   * Reads a list bundle class's key/value array, using field "contents" or else "sMessageStrings".
   * The class must declare one of the two, because the field is dereferenced without a null check.
   */
  protected void createResourceUsageEntry(Project project, UsageModel um, ADFbcDeclaration decl,
                                          JavaClass javaClass, String declName, JboNamedObject obj)
  {
    String fieldName = "contents";
    String altFieldName = "sMessageStrings";
    JavaField field = javaClass.getDeclaredField(fieldName);
    if(field== null)
      field = javaClass.getDeclaredField(altFieldName);
    // Expects the second child of the field's source element to be the array initializer; each
    // nested ListExpr inside it is one {key, value} pair, and its first child is the key literal.
    ListExpr expr = (ListExpr) field.getSourceElement().getChildren().get(1);
    List<? extends Sym> children = expr.getChildren();
    for(Sym sym : children)
    {
      if(sym instanceof ListExpr)
      {
        LiteralExpr litExpr = ((LiteralExpr) (sym.getChildren()).get(0));
        String text = litExpr.getText();
        int offSet = 0;
        // Only the leading quote is removed, so indices in text are one less than positions in the
        // source literal, which is why offsets add 1.
        if(text.charAt(0) == '"')
          text = text.substring(1, text.length());
        // Keys come in two forms: prefixed with the object's full name, for example
        // "model.EmpView.Salary_LABEL" with declName "Salary", or starting with the bare name, for
        // example "Salary_LABEL".
        if(text.startsWith(obj.getFullName()) && text.length() > obj.getFullName().length())
        {
          // The first occurrence of declName as a whole segment, from the last segment of the full
          // name on, is examined. idx must be positive because a preceding '.' is required.
          int idx = findKeySegment(text, obj, declName);
          if(idx > 0)
          {
            // The regex already guarantees a '.' before and a '.' or '_' after the match, so this
            // check always passes here and post is always in range.
            char pre = text.charAt(idx - 1);
            char post = text.charAt(idx + declName.length());
            if(pre == '.' && (post == '.' || post == '_'))
            {
              // In the example, idx is 14, so the entry starts 15 characters into the literal, at
              // the 'S' after the opening quote.
              offSet = litExpr.getStartOffset() + idx + 1;
              UsageEntry entry =
                new ResourceUsageEntry(project, javaClass.getURL(), offSet, declName.length(), declName,
                                       decl);
              um.addUsageEntry(entry);
            }
          }
        }
        else if(text.startsWith(declName) && text.length() > declName.length())
        {
          //Also check what comes after
          char post = text.charAt(declName.length());
          if(post == '_')
          {
            offSet = litExpr.getStartOffset() + 1;
            UsageEntry entry =
              new ResourceUsageEntry(project, javaClass.getURL(), offSet, declName.length(), declName,
                                     decl);
            um.addUsageEntry(entry);
          }
        }
      }
    }
  }

  /**
   * Create list resource bundle usages
   * @param project the project to examine
   * @param rb the resource bundle
   * @param obj the business component object
   * @param um the model
   * @param decl the dependency declaration
   */
  protected void createListResourceBundleUsages(Project project, ResourceBundleWrapper rb,
                                              JboNamedObject obj, UsageModel um,
                                              ADFbcDeclaration decl)
  {
    // Resolves the bundle URL to a Java source file and picks the class named by the short bundle
    // id; if the file or the class is missing, no usages are added.
    JavaManager javaManager = JavaManager.getInstance(project);
    // get source file
    URL bundleURL = ResourceBundleUtils.getURL((NodeResourceBundle) rb);
    SourceFile javaSourceFile = javaManager.getSourceFile(bundleURL);
    if(javaSourceFile != null)
    {
      JavaClass javaClass = javaSourceFile.getClass(Utils.getShortName(rb.getBundleId()));
      if(javaClass != null)
      {
        JDevDependencyContext context = new JDevDependencyContext();
        String declName = decl.getReferenceValue(context);
        // The name is shortened only when it contains a '.' after position 0; a name that starts
        // with '.' and has no other dot is kept whole.
        if(declName.indexOf('.') > 0)
          declName = Utils.getShortName(declName);
        createResourceUsageEntry(project, um, decl, javaClass, declName, obj);
      }
    }
  }

  protected void createXliffBundleUsages(Project project, ResourceBundleWrapper rb,
                                         JboNamedObject obj, UsageModel um,
                                         ADFbcDeclaration decl, FindUsagesCallback cb)
  {
    // Only XML source nodes are scanned; for any other node no references are reported.
    Node rbNode = ((NodeResourceBundle) rb).getResourceBundleNode();
    if(rbNode instanceof XMLSourceNode)
    {
      DependencyContext ctx = new JDevDependencyContext();
      // The IDE context is bound to the project so that the XML context and model resolve for this
      // project.
      Context ideCtx = Context.newIdeContext(rbNode);
      ideCtx.setProject(project);
      XmlContext xCtx = XMLSourceNode.getXmlContext(ideCtx);
      XmlModel model = xCtx.getModel();
      NodeList transUnits = null;
      try
      {
        // The read lock is held while the DOM is walked and released in the finally block, even
        // when a reference or lookup throws.
        model.acquireReadLock();
        Element docElem = model.getDocument().getDocumentElement();
        // Only trans-unit elements in the XLIFF 1.1 namespace are found.
        transUnits =
            docElem.getElementsByTagNameNS("urn:oasis:names:tc:xliff:document:1.1", "trans-unit");
        int idx = -1;
        Element transUnit=null;
        Attr idAttr=null;
        String declName = Utils.getShortName(decl.getReferenceValue(ctx));
        if(transUnits.getLength() > 0)
        {
          for(int i = 0; i < transUnits.getLength(); i++)
          {
            transUnit = (Element) transUnits.item(i);
            idAttr = transUnit.getAttributeNodeNS(null, "id");
            // idx is reset for each unit; -1 means the unit does not refer to the declaration.
            idx = -1;
            // Each trans-unit must carry a non-namespaced id attribute; without one, idAttr is
            // null and this line throws.
            String idValue = idAttr.getNodeValue();
            if(idValue.startsWith(obj.getFullName()) && idValue.length() > obj.getFullName().length())
            {
              // Unlike the list and properties branches, this search starts at the beginning of
              // the id, and only the first occurrence of the name is tested against the dot and
              // underscore rule.
              int sepIdx = idValue.indexOf(declName);
              if(sepIdx > 0)
              {
                char pre = idValue.charAt(sepIdx - 1);
                char post = idValue.charAt(sepIdx + declName.length());
                if(pre == '.' && (post == '.' || post == '_'))
                {
                  idx = idAttr.getNodeValue().indexOf(declName);
                }
              }
            }
            else if(idValue.startsWith(declName) && idValue.length() > declName.length())
            {
              // check what comes after
              char post = idValue.charAt(declName.length());
              // A bare-name id such as "Salary_LABEL" refers to the declaration from position 0.
              if(post == '_')
                idx = 0;
            }

            if(idx > -1)
            {
              // The reference covers the name inside the id attribute value, from idx to idx +
              // declName.length().
              XliffResourceReference ref =
                new XliffResourceReference(xCtx, idAttr, idx, idx + declName.length());
              cb.addReference(ref);
            }
          }
        }
      }
      finally
      {
        model.releaseReadLock();
      }
    }
  }

  protected void createPropertiesBundleUsages(Project project, ResourceBundleWrapper rb,
                                              JboNamedObject obj, UsageModel um,
                                              ADFbcDeclaration decl)
  {
    // The bundle's text is read only when its node is a TextNode; otherwise buf stays null and
    // nothing is scanned.
    Node rbNode = ((NodeResourceBundle) rb).getResourceBundleNode();
    TextBuffer buf = null;
    DependencyContext ctx = new JDevDependencyContext();
    URL bundleURL = ResourceBundleUtils.getURL((NodeResourceBundle) rb);
    try
    {
      if(rbNode instanceof TextNode)
        buf = ((TextNode) rbNode).acquireTextBuffer();
      if(buf != null)
      {
        PropertiesLexer pLex = new PropertiesLexer();
        pLex.setTextBuffer(buf);
        int startOffset = -1;
        String declName = Utils.getShortName(decl.getReferenceValue(ctx));
        boolean foundRef = false;
        LexerToken tok = pLex.createLexerToken();
        pLex.lex(tok);
        // Lexing continues until the token kind is 0; each pass reads the next token into the same
        // tok object.
        while (tok.getToken() != 0)
        {
          // Only tokens of kind 11 are examined; their text is compared against the two key forms.
          if(tok.getToken() == 11)
          {
            startOffset = tok.getStartOffset();
            String tokStr = buf.getString(startOffset, tok.getEndOffset() - startOffset);
            // foundRef is reset for each token so that an earlier match does not carry over.
            foundRef = false;
            if(tokStr.startsWith(obj.getFullName()) && tokStr.length() > obj.getFullName().length())
            {
              int idx = findKeySegment(tokStr, obj, declName);
              if(idx > 0)
              {
                char pre = tokStr.charAt(idx - 1);
                char post = tokStr.charAt(idx + declName.length());
                if(pre == '.' && (post == '.' || post == '_'))
                {
                  // Moves the start from the token start to the name segment inside the key; in
                  // the bare-name case the start stays at the token start, where the name begins.
                  startOffset = startOffset + idx;
                  foundRef = true;
                }
              }
            }
            else if(tokStr.startsWith(declName) && tokStr.length() > declName.length())
            {
              //Also check what comes after  
              char post = tokStr.charAt(declName.length());
              if(post == '_')
                foundRef = true;
            }

            if(foundRef)
            {
              // Entries point at the bundle file itself, and their offsets are positions in its
              // text buffer.
              UsageEntry entry =
                new ResourceUsageEntry(project, bundleURL, startOffset, declName.length(), declName,
                                       decl);
              um.addUsageEntry(entry);
            }
          }
          pLex.lex(tok);
        }
      }
    }
    finally
    {
      // The buffer is released only if it was acquired; buf is non-null only when rbNode is a
      // TextNode, so the cast cannot fail.
      if(buf != null && rbNode != null)
        ((TextNode) rbNode).releaseTextBuffer();
    }
  }

  /**
   * The index of declName as a whole dot-separated segment of the key, followed by '.' or '_',
   * from the last segment of the object's full name on; -1 when there is none.
   */
  private static int findKeySegment(String key, JboNamedObject obj, String declName)
  {
    // Pattern.quote makes any regex characters in declName match literally; the pattern requires a
    // '.' before the name and a '.' or '_' after it.
    Matcher segment = Pattern.compile("\\." + Pattern.quote(declName) + "[._]").matcher(key);
    // Starts at the last '.' of the full name, so that dot can serve as the leading separator;
    // with full name "model.EmpView" the search for ".Salary[._]" in "model.EmpView.Salary_LABEL"
    // starts at 5, matches at 13, and returns 14. The +1 skips the dot.
    return segment.find(Math.max(obj.getFullName().lastIndexOf('.'), 0)) ? segment.start() + 1 : -1;
  }

  /**
   * Unlike the overload that takes an object, this one creates only a getter entry and no setter
   * or field entries. decl must be a UsageDeclaration for the getMethodCall call below.
   */
  protected final void createAccessorEntry(Project project, UsageModel um, ADFbcDeclaration decl,
                                           JavaClass javaClass)
  {
    JDevDependencyContext context = new JDevDependencyContext();
    // get short name
    String declName = decl.getReferenceValue(context);
    String shortName = Utils.getShortName(declName);

    String prefix = "get";
    String getterName = prefix + shortName;
    // The getter is looked up by name with no parameter types. Its declared return type becomes
    // the type used to match the getter entry. A class without the getter has no accessor usages.
    JavaMethod method = javaClass.getDeclaredMethod(getterName, null);
    if (method == null)
      return;
    // The getter's own qualified return type is used, so it is found whatever type it declares.
    String javaType = method.getReturnType().getQualifiedName();
    SourceMethod sourceMethod = (SourceMethod) method.getSourceElement();
    String methodCall = getMethodCall(context, (UsageDeclaration) decl);
    // A null call name, the default, means no literal entries are searched for.
    if (methodCall != null) 
    {
      addLiteralUsages(project, um, decl, javaClass, shortName, sourceMethod, methodCall);
    }
    createGetterMethodEntry(project, um, decl, javaClass, shortName, javaType);
  }

  /**
   * Hook that names the call whose literal argument refers to the accessor; the default returns
   * null, which skips the literal search.
   */
  protected String getMethodCall(DependencyContext dc, UsageDeclaration decl)
  {
    return null;
  }


  /**
   * Acts as a match test rather than an ordering: compareTo returns 0 when the literal's text is
   * exactly the stored text wrapped in double quotes, and -1 otherwise.
   */
  protected class LiteralComparable implements Comparable
  {
    private String text;

    public LiteralComparable(String text)
    {
      this.text = text;
    }

    public int compareTo(Object o)
    {
      LiteralExpr expr = (LiteralExpr) o;
      String foundText = expr.getText();
      // For example, text Salary matches the literal "Salary" but not a literal with escapes or
      // extra characters inside the quotes.
      return foundText.equals("\"" + text + "\"") ? 0 : -1;
    }
  }

}
