package oracle.jbo.dt.dependency.xdf;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.Declaration;
import oracle.bali.xml.model.dependency.DependencyContext;
import oracle.bali.xml.model.traversal.TraversalData;
import oracle.ide.model.Project;
import oracle.jbo.dt.dependency.Util;
import oracle.jbo.dt.jdevx.JdvApplication;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboConfigFile;
import oracle.jbo.dt.objects.JboPackage;

import org.w3c.dom.Node;

/**
 * Reference to an AM configuration name
 */
public class ConfigReference extends ADFbcReference {
  

  /**
   * Reference to a configuration name
   * @param xmlContext where the reference occurs
   * @param node XML node to associate the reference to
   * @param nameStart start index of the name in the XML node value
   * @param nameEnd end index of the name in the XML node value
   */  
  public ConfigReference(XmlContext xmlContext, Node node, int nameStart, 
                         int nameEnd) {
    super(xmlContext, node, nameStart, nameEnd);
  }
  
  /**
   * Check if this is a reference for a declaration
   * @param context dependency context
   * @param declaration declaration to check reference for
   * @return <code>true</code> if the reference is for the declaration
   */
  public boolean isReferenceFor(DependencyContext context, Declaration declaration) {
    if (declaration instanceof ConfigDeclaration) {
      ConfigDeclaration nameDecl = (ConfigDeclaration) declaration;
      String value = getValue(context);
      String refValue = nameDecl.getReferenceValue(context);         
      // This is an exact match against the declaration's value, which is its short name.
      return value.equals(refValue);      
    }      
    return false;
  }
  
  /**
   * Search for declaration matching this reference
   * @param context dependency context
   * @return matching declaration, or <code>null</code> if no declaration could be found
   */
  public Declaration findDeclaration(DependencyContext context){           
    XmlModel model = findDeclarationModel(context);
    if (model == null) {
        return null;
    }
    String configName = getConfigName(context); 
    
    // The lock is taken inside try, and finally always releases it.
    try {
      model.acquireReadLock();
      TraversalData data = context.getTraversalData(model.getContext());
      if (data.containsKey(ConfigDeclaration.NAME_DECLS)) {
        HashMap<String, ConfigDeclaration> map = (HashMap<String, ConfigDeclaration>)
                                                      data.get(ConfigDeclaration.NAME_DECLS);
        // An exact key is tried first, then a scan by short name. When several full names share a
        // short name, the first in HashMap iteration order wins, which is unspecified.
        if (map.containsKey(configName))
          return map.get(configName);
          
        Set<String> fullNames = map.keySet();                    
        String shortConfigName = Utils.getShortName(configName);
        for (String fullName : fullNames) {           
           String shortName = Utils.getShortName(fullName); 
           if (shortConfigName.equals(shortName)) 
            return map.get(fullName);          
        }
      }        
    }   
    finally {
      model.releaseReadLock();
    }
    
    Util.logFinest("could not find declaration for config " + configName);
    return null;
  }
  
   protected XmlModel findDeclarationModel(DependencyContext context) {
    String configName = getConfigName(context);
    // A dot after the first character marks a package-qualified name, whose package config file is
    // loaded. Any failure there prints and gives null. Unqualified names use the current model.
    if (configName.indexOf('.') > 0) {
        try {
            return findConfigModel(context, configName);
        }
        catch (Exception exc) {
            exc.printStackTrace();
            return null;
        }
    }
    else
        return getXmlContext(context).getModel();
   }
   
   private XmlModel findConfigModel(DependencyContext context, String configName) {
     // The parent part is the package name. A null at any step in this chain gives a null model.
     String pkgName = Utils.getParentName(configName);
     Project project = Utils.getProject(getXmlContext(context));
     JboApplication app = JdvApplication.findApplicationInstance(project);
     JboPackage pkg = (app != null) ? app.findPackageByName(pkgName) : null;
         
     JboConfigFile cfg = (pkg != null) ? pkg.getConfigFile() : null;
     URL xcfgURL = (cfg != null) ? JboConfigFile.getConfigFileURL(pkg) : null;
     return (xcfgURL != null) ? Utils.findXmlModel(xcfgURL) : null;
   }
    
   protected String getConfigName(DependencyContext context) {
     return getValue(context);
   }
  
  
  protected String getDisplayNameImpl(DependencyContext context) {
      return "ConfigRef: '"+getConfigName(context)+"'";
  }
  
  
}
