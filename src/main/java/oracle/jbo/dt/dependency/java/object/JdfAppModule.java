/*
 * Answers, for an application module and one of four Java class kinds (client proxy, component
 * class, component interface, definition class), whether that class is generated and what its URL,
 * class name and name suffix are. Each lookup casts the object to JboAppModule and switches on the
 * kind, so any other kind gives false or null. createClassUsages adds an accessor entry on top of
 * the inherited usages, and getMethodCall picks the finder name used for a nested usage.
 */
package oracle.jbo.dt.dependency.java.object;

import java.net.URL;

import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.jbo.dt.dependency.java.JavaClassType;
import oracle.jbo.dt.dependency.xdf.ADFbcDeclaration;
import oracle.jbo.dt.dependency.xdf.UsageDeclaration;
import oracle.jbo.dt.objects.JboAppModule;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jdeveloper.refactoring.model.UsageModel;

public class JdfAppModule extends JdfBaseObject
{
    public JdfAppModule()
    {
    }

    public boolean isClassGenerated(JboBaseObject bo, JavaClassType classType)
    {
        JboAppModule am = (JboAppModule)bo;
        // The client proxy counts only when Java is generated and a proxy is needed, while the
        // component interface depends only on the export flag, so it can count even when no
        // component Java is generated.
        switch (classType)
        {
        case ClientProxy:
            return am.isJavaGenerated() &&
                am.isClientProxyNeeded();

        case ComponentClass:
            return am.isJavaGenerated();

        case ComponentInterface:
            return am.isExportInterfaceNeeded();

        case DefClass:
            return am.isDefClassGenerated();
            
        default:
            return false;
        }
    }

    public URL getClassURL(JboBaseObject bo, JavaClassType classType)
    {
        JboAppModule am = (JboAppModule)bo;
        // The URL is returned for the matching kind without checking whether that class is
        // generated.
        switch (classType)
        {
        case ClientProxy:
            return am.getClientFileURL();

        case ComponentClass:
            return am.getJavaFileURL();

        case ComponentInterface:
            return am.getExportIntfFileURL();

        case DefClass:
            return am.getDefJavaFileURL();
            
        default:
            return null;
        }
    }

    public String getClassName(JboBaseObject bo, JavaClassType classType)
    {
        JboAppModule am = (JboAppModule)bo;
        switch (classType)
        {
        case ClientProxy:
            return am.getProxyClassName();

        case ComponentClass:
            return am.getClassName();

        case ComponentInterface:
            return am.getExportIntfClassName();
        
        case DefClass:
            return am.getDefClassName();

        default:
            return null;
        }
    }

    public String getSuffix(JavaClassType classType, JboApplication app)
    {
        // Suffixes come from static lookups on the application's settings rather than from the
        // module itself, and a kind not listed leaves the value null.
        String artifactSuffix = null;
        
        switch (classType)
        {
        case ClientProxy:
            artifactSuffix = JboAppModule.getAppModuleClientSuffix(app);
            break;

        case ComponentClass:
            artifactSuffix = JboAppModule.getAppModuleSuffix(app);
            break;

        case ComponentInterface:
            artifactSuffix = JboAppModule.getAppModuleExportIntfSuffix(app);
            break;

        case DefClass:
            artifactSuffix = JboAppModule.getAppModuleDefSuffix(app);
            break;

        default:
            break;
        }

        return artifactSuffix;
    }

    public void createClassUsages(Project project,
                                  UsageModel usageModel,
                                  JavaClassType classType,
                                  JboBaseObject object,
                                  ADFbcDeclaration decl,
                                  String className, URL url,
                                  JavaClass javaClass)
    {
        // Inherited usages are created first; the extra accessor entry is added only for a
        // UsageDeclaration on the component class, so other class kinds and plain declarations get
        // the inherited usages alone.
        super.createClassUsages(project, usageModel, classType, object,
                                decl, className, url, javaClass);
        
        if (decl instanceof UsageDeclaration &&
            classType.equals(JavaClassType.ComponentClass))
        {
            createAccessorEntry(project, usageModel, decl, javaClass);
        }
    }

    protected String getMethodCall(DependencyContext depCtxt, UsageDeclaration usage)
    {
        // The checks run in order, so an application module usage wins over a view link, and
        // anything that is neither returns findViewObject.
        if (usage.isAppModuleUsage(depCtxt))
            return "findApplicationModule";
        else if (usage.isViewLinkUsage(depCtxt))
            return "findViewLink";
        else
            return "findViewObject";
    }
}
