/*
 * Drives the search for usages in the Java classes generated for a business component. The public
 * entry point loops over every JavaClassType value. For each type the subclass reports as
 * generated, it checks the configured class name against the expected one, then locates the source
 * file and parsed class through the project's JavaManager. Only then does it hand off to the
 * protected abstract createClassUsages. Subclasses supply generation flags, names, URLs, prefixes
 * and suffixes, and may accept a message bundle name that differs from the expected one.
 */
package oracle.jbo.dt.dependency.java.object;

import java.net.URL;

import oracle.bali.xml.model.dependency.FindUsagesCallback;
import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.jbo.dt.dependency.Util;
import oracle.jbo.dt.dependency.java.JavaClassType;
import oracle.jbo.dt.dependency.xdf.ADFbcDeclaration;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboNamedObject;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.refactoring.model.UsageModel;

public abstract class JdfObject 
{
  public JdfObject()
  {
  }

  protected abstract boolean isClassGenerated(JboBaseObject object, 
                                              JavaClassType type);
  
  protected abstract URL getClassURL(JboBaseObject object, JavaClassType cls);

  protected abstract String getClassName(JboBaseObject object, JavaClassType cls);

  protected abstract String getPrefix(JboBaseObject object, JavaClassType cls);

  protected abstract String getSuffix(JboBaseObject object, JavaClassType cls);
  
  protected abstract String getExpectedClassName(JboBaseObject object, 
                                                 JavaClassType cls);

  /**
   * The walk below calls this only after the class name has passed the expected-name check and the
   * source file and class have both been found.
   */
  protected abstract void createClassUsages(Project project, UsageModel um, 
                                            JavaClassType cls, JboBaseObject object, 
                                            ADFbcDeclaration decl, 
                                            String className,
                                            URL url, JavaClass javaClass);
  
  public abstract void createJavaUsages(Project project, UsageModel um, 
                                        JboBaseObject object, 
                                        ADFbcDeclaration decl);
  
  public abstract void createResourceBundleUsages(Project project, 
                                                  UsageModel um, 
                                                  JboNamedObject obj, 
                                                  ADFbcDeclaration decl, 
                                                  FindUsagesCallback cb);

  /**
   * By default no name is accepted, so a class name that differs from the expected one is always
   * skipped.
   */
  protected boolean isMsgBundleClassName(JavaClassType cls, String className, String objName)
  {
    return false;
  }

  /**
   * Declared final so every subclass shares the same walk over all class types. The JavaManager is
   * fetched once here and reused for each type.
   */
  public final void createClassUsages(Project project, UsageModel um, 
                                      JboBaseObject object, 
                                      ADFbcDeclaration decl)
  {
    JavaManager javaManager = JavaManager.getInstance(project);

    // Do all the class types
    for (JavaClassType cls : JavaClassType.values())
      createClassUsages(project, javaManager, cls, object, decl, um);
  }

  /**
   * When the name does not match, the skip is logged at finer level. A missing URL or source file
   * is skipped silently, and a missing class is logged at finest level.
   */
  private void createClassUsages(Project project, JavaManager javaManager, 
                                 JavaClassType cls, JboBaseObject object, 
                                 ADFbcDeclaration decl, UsageModel um)
  {
    if (isClassGenerated(object, cls))
    {
      String className = getClassName(object, cls);
      // The assert is only checked when assertions are enabled; otherwise a null name would fail
      // at the equals call below.
      assert(className != null);
      
      String expectedClassName = getExpectedClassName(object, cls);
      // For example, an entity "Dept" whose message bundle class is "DeptImplMsgBundle" passes
      // this check even when the expected name differs.
      if (!className.equals(expectedClassName) &&
          !isMsgBundleClassName(cls, className, object.getName()))
      {
        Util.logFiner(object.getFullName() + " does not have " +
                      cls.getAttributeName() + " defined as '" + 
                      expectedClassName + "'. Skipping refactoring.");
        return;
      }
      
      URL url = getClassURL(object, cls);
      if (url != null)
      {
        SourceFile javaSourceFile = javaManager.getSourceFile(url);
        if (javaSourceFile != null)
        {
          JavaClass javaClass = javaSourceFile.getClass(className);
          if (javaClass != null)
          {
            createClassUsages(project, um, cls, object, decl,
                              className, url, javaClass);
          }
          else
          {
            Util.logFinest("no source available for " + className);
          }
        }
      }
    }
  }
}
