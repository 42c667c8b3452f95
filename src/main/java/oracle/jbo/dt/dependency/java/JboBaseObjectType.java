/*
 * Maps each kind of business-component object to its Jbo class, a Java-class handler and a
 * registry of UsageFactory classes. The static lookups take an object, pick the first constant
 * whose Jbo class is assignable from the object's class, and delegate to that constant. Factory
 * classes are registered per constant in one shared map, and every access synchronizes on that
 * map. getUsageFactories builds fresh instances on each call.
 */
package oracle.jbo.dt.dependency.java;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import oracle.jbo.dt.dependency.Util;
import oracle.jbo.dt.dependency.java.object.JdfAppModule;
import oracle.jbo.dt.dependency.java.object.JdfDomain;
import oracle.jbo.dt.dependency.java.object.JdfEntity;
import oracle.jbo.dt.dependency.java.object.JdfObject;
import oracle.jbo.dt.dependency.java.object.JdfView;
import oracle.jbo.dt.objects.JboAppModule;
import oracle.jbo.dt.objects.JboAssociation;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboDomain;
import oracle.jbo.dt.objects.JboEntity;
import oracle.jbo.dt.objects.JboView;
import oracle.jbo.dt.objects.JboViewLink;

public enum JboBaseObjectType
{
    DOMAIN("Domain")
    {
       @Override
        public Class<? extends JboBaseObject> getJboClass()
       {
          return JboDomain.class;
       }

       @Override
        public JdfObject getObjectHandler()
       {
           return new JdfDomain();
       }
    },
    ENTITY("Entity")
    {
       @Override
       public Class<? extends JboBaseObject> getJboClass()
       {
          return JboEntity.class;
       }
       
       @Override
       public JdfObject getObjectHandler()
       {
           return new JdfEntity();
       }
    },
    VIEW_OBJECT("ViewObject")
    {
       @Override
       public Class<? extends JboBaseObject> getJboClass()
       {
          return JboView.class;
       }
       
       @Override
       public JdfObject getObjectHandler()
       {
           return new JdfView();
       }
    },
    APPMODULE("AppModule")
    {
       @Override
       public Class<? extends JboBaseObject> getJboClass()
       {
          return JboAppModule.class;
       }
       
       @Override
       public JdfObject getObjectHandler()
       {
           return new JdfAppModule();
       }
    },
    ASSOCIATION("Association")
    {
       @Override
       public Class<? extends JboBaseObject> getJboClass()
       {
          return JboAssociation.class;
       }
       
       @Override
        public JdfObject getObjectHandler()
        {
           // Associations have no Java-class handler, so the object lookup returns null for them.
           return null;
        }
    },
    VIEW_LINK("ViewLink")
    {
       @Override
       public Class<? extends JboBaseObject> getJboClass()
       {
          return JboViewLink.class;
       }
       
       @Override
        public JdfObject getObjectHandler()
        {
           // View links likewise have no handler and yield null.
           return null;
        }
    };

    /**
     * A key exists only while it has at least one class; unregistering its last class removes the
     * key.
     */
    private static final HashMap<JboBaseObjectType, List<Class<? extends UsageFactory>>> FACTORIES_MAP =
       new HashMap<JboBaseObjectType, List<Class<? extends UsageFactory>>>();

    private String tagName;

    JboBaseObjectType(String tagName)
    {
        this.tagName = tagName;
    }
    
    protected abstract Class<? extends JboBaseObject> getJboClass();
    
    protected abstract JdfObject getObjectHandler();

    public String getTagName()
    {
        return tagName;
    }

    /**
     * Each call creates new instances through the no-argument constructor. A class that fails to
     * instantiate is logged at FINEST and left out, so the list can be shorter than the
     * registrations, or empty.
     */
    public List<UsageFactory> getUsageFactories()
    {
        ArrayList<UsageFactory> factories = new ArrayList<UsageFactory>();
        synchronized (FACTORIES_MAP)
        {
            List<Class<? extends UsageFactory>> list = FACTORIES_MAP.get(this);
            if (list != null)
            {
                for (Class<? extends UsageFactory> cls : list)
                {
                    try
                    {
                        factories.add(cls.newInstance());
                    }
                    catch (Exception e)
                    {
                        Util.log(Level.FINEST, "failed to instantiate instance of : " + cls.getSimpleName());
                    }
                }
            }
        }
        return factories;
    }

    /**
     * Return the jdf object type handler for the specified object
     * @param object The object to get the handler for
     * @return The jdf object type handler for the specified object
     */
    public static JdfObject getObjectHandler(JboBaseObject object)
    {
        if (object != null)
        {
            // The first constant in declaration order whose class is assignable wins.
            for (JboBaseObjectType type : JboBaseObjectType.values())
            {
                if (type.getJboClass().isAssignableFrom(object.getClass()))
                {
                    return type.getObjectHandler();
                }
            }
            // Both a null object and an object of an unlisted type give null.
            Util.log(Level.FINEST, "unsupported object type for java classes: " + object.getClass().getSimpleName());
        }
        return null;
    }

    public static void registerUsageFactory(JboBaseObjectType type, Class<? extends UsageFactory> factoryClass)
    {
        synchronized (FACTORIES_MAP)
        {
            List<Class<? extends UsageFactory>> list = FACTORIES_MAP.get(type);
            if (list == null)
            {
                list = new ArrayList<Class<? extends UsageFactory>>();
                FACTORIES_MAP.put(type, list);
            }
            // Duplicate registrations are ignored, so each class appears once per type.
            if (!list.contains(factoryClass))
            {
                list.add(factoryClass);
            }
        }
    }

    public static void unregisterUsageFactory(JboBaseObjectType type, Class<? extends UsageFactory> factoryClass)
    {
        synchronized (FACTORIES_MAP)
        {
            List<Class<? extends UsageFactory>> list = FACTORIES_MAP.get(type);
            if (list != null)
            {
                // Removing a class that was never registered does nothing.
                if (list.contains(factoryClass))
                {
                    list.remove(factoryClass);
                    if (list.size() == 0)
                    {
                        FACTORIES_MAP.remove(type);
                    }
                }
            }
        }
    }

    public static List<UsageFactory> getUsageFactories(JboBaseObject object)
    {
        if (object != null)
        {
            Class cls = object.getClass();
            for (JboBaseObjectType type : JboBaseObjectType.values())
            {
                if (type.getJboClass().isAssignableFrom(cls))
                {
                    return type.getUsageFactories();
                }
            }
            Util.log(Level.FINEST,
                     "unsupported object type for external references: " + object.getClass().getSimpleName());
        }
        // A null or unsupported object gets an immutable empty list, while supported types get a
        // new ArrayList that may also be empty.
        return Collections.emptyList();
    }
}
