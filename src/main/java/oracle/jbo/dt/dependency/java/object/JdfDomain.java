/*
 * Describes which Java classes a domain object has: the domain class itself and, when the object
 * has a list resource bundle, its message bundle class, each with its class name and file URL;
 * every other class kind is reported as not generated, with null name and URL.
 */
package oracle.jbo.dt.dependency.java.object;

import java.net.URL;

import oracle.jbo.dt.dependency.java.JavaClassType;
import oracle.jbo.dt.dependency.xdf.Utils;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboBaseObject;

public class JdfDomain extends JdfBaseObject
{
    protected String getSuffix(JavaClassType classType, JboApplication app)
    {
        // Only the message bundle defers to the inherited suffix; any other kind, the domain class
        // included, gets an empty suffix rather than null.
        if (classType == JavaClassType.MsgBundleClass)
            return super.getSuffix(classType, app);
        else
            return "";
    }

    public boolean isClassGenerated(JboBaseObject bo, JavaClassType classType)
    {
        if (classType == JavaClassType.MsgBundleClass)
            return Utils.hasListRourceBundle(bo);
        else
            return classType == JavaClassType.Domain;
    }

    public String getClassName(JboBaseObject bo, JavaClassType classType)
    {
        if (classType == JavaClassType.MsgBundleClass)
            return Utils.getListResourceBundleClassName(bo);
        else if (classType == JavaClassType.Domain)
            return bo.getClassName();
        else
            return null;
    }

    public URL getClassURL(JboBaseObject bo, JavaClassType classType)
    {
        if (classType == JavaClassType.MsgBundleClass)
            return Utils.getListResourceBundleURL(bo);
        else if (classType == JavaClassType.Domain)
            return bo.getJavaFileURL();
        else
            return null;
    }
}
