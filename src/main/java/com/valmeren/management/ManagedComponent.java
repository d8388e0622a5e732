/*
 * Keeps one node of a tree of managed components and publishes it to the platform MBean server as
 * an open dynamic MBean. While unregistered, a node collects sub-components, settings, counters,
 * reflected operations, alerts and problems. registerComponentTree freezes them into an MBeanInfo
 * and registers the subtree, and the root also starts a shared RMI connector server. ObjectNames
 * and '/'-separated full names are derived from the parent's, and getSubComponents walks those
 * names back down. JMX reads, writes and calls are dispatched by name to settings, counters or
 * methods, with NodeObject values carried as XML text. Problem events reach the node's own
 * listeners, then every ancestor.
 */
package com.valmeren.management;

import com.valmeren.localization.ILocalizableString;
import com.valmeren.localization.IStringResource;
import com.valmeren.management.counters.CounterFactory;
import com.valmeren.management.counters.ICounter;
import com.valmeren.management.counters.internal.CounterManagementHelper;
import com.valmeren.management.internal.IManagedComponentInternal;
import com.valmeren.management.internal.IProblemDetectionListener;
import com.valmeren.management.internal.IProblemListenerInternal;
import com.valmeren.util.logger.CordysLogger;
import com.valmeren.util.system.EIBProperties;
import com.valmeren.xml.nom.Document;
import com.valmeren.xml.nom.Node;
import com.valmeren.xml.nom.NodeObject;
import com.valmeren.xml.nom.XMLException;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicLong;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.RuntimeOperationsException;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenMBeanAttributeInfo;
import javax.management.openmbean.OpenMBeanAttributeInfoSupport;
import javax.management.openmbean.OpenMBeanConstructorInfoSupport;
import javax.management.openmbean.OpenMBeanInfoSupport;
import javax.management.openmbean.OpenMBeanOperationInfoSupport;
import javax.management.openmbean.OpenMBeanParameterInfo;
import javax.management.openmbean.OpenMBeanParameterInfoSupport;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;
import javax.management.openmbean.TabularData;
import javax.management.remote.JMXAuthenticator;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

/**
 * This class encapsulates the management state of a component.
 * 
 */
class ManagedComponent extends NotificationBroadcasterSupport
        implements IManagedComponent, IManagedComponentInternal, IProblemListenerInternal,
        IProblemDetectionListener, DynamicMBean {
    /** JMX domain */
    private static final String JMX_DOMAIN = "com.cordys";
    /** Name attribute of the component */
    private static final String NAME_ATTRIBUTE = "componentName";
    /** Symbol to delimit component names */
    static final String FULL_NAME_DELIM = "/";

    /** Whether we should strictly follow the BEST practices */
    private static final boolean s_followBestPracticesPattern = EIBProperties
            .getBoolean("com.valmeren.management.useHierarchicalName");

    /**
     * Both properties above are read once at class load, so changing either has no effect until
     * the next JVM start.
     */
    private static final CordysLogger s_logger = CordysLogger.getCordysLogger(ManagedComponent.class);
    /**
     * Shared by every component and filled lazily with the platform MBean server by
     * getMBeanServer, whose class-level lock guards it, so read it only through that method.
     */
    private static MBeanServer s_mbeanServer;

    /**
     * Maps a Java class to the JMX simple open type used for operation return values and
     * parameters. getOpenType rejects any class missing here, so an operation that returns or
     * takes, say, a List or an array cannot be defined.
     */
    private static final Map<Class, SimpleType> s_openTypeForClass;
    static {
        // Primitive and wrapper classes are both listed, so a method returning int and one
        // returning Integer both map to INTEGER.
        Map<Class, SimpleType> openTypeForClass = new HashMap<Class, SimpleType>();
        openTypeForClass.put(BigDecimal.class, SimpleType.BIGDECIMAL);
        openTypeForClass.put(BigInteger.class, SimpleType.BIGINTEGER);
        openTypeForClass.put(Boolean.class, SimpleType.BOOLEAN);
        openTypeForClass.put(boolean.class, SimpleType.BOOLEAN);
        openTypeForClass.put(Byte.class, SimpleType.BYTE);
        openTypeForClass.put(byte.class, SimpleType.BYTE);
        openTypeForClass.put(Character.class, SimpleType.CHARACTER);
        openTypeForClass.put(char.class, SimpleType.CHARACTER);
        openTypeForClass.put(Date.class, SimpleType.DATE);
        openTypeForClass.put(Double.class, SimpleType.DOUBLE);
        openTypeForClass.put(double.class, SimpleType.DOUBLE);
        openTypeForClass.put(Float.class, SimpleType.FLOAT);
        openTypeForClass.put(float.class, SimpleType.FLOAT);
        openTypeForClass.put(Integer.class, SimpleType.INTEGER);
        openTypeForClass.put(int.class, SimpleType.INTEGER);
        openTypeForClass.put(Long.class, SimpleType.LONG);
        openTypeForClass.put(long.class, SimpleType.LONG);
        openTypeForClass.put(ObjectName.class, SimpleType.OBJECTNAME);
        openTypeForClass.put(Short.class, SimpleType.SHORT);
        openTypeForClass.put(short.class, SimpleType.SHORT);
        openTypeForClass.put(String.class, SimpleType.STRING);
        openTypeForClass.put(Void.class, SimpleType.VOID);
        openTypeForClass.put(void.class, SimpleType.VOID);
        // Operations may take a Node, so the open type of NodeObject is string.
        openTypeForClass.put(NodeObject.class, SimpleType.STRING);
        // Wrapped unmodifiable so the table stays fixed after class initialisation and can be read
        // from any thread without locking.
        s_openTypeForClass = Collections.unmodifiableMap(openTypeForClass);
    }

    /**
     * One slot for the whole JVM, non-null while a root component's RMI connector server is
     * running. It is set in createJMXProtocolConnectors and cleared in stopJMXConnectors, both
     * synchronized on the class. A second root registering while it is set trips the assertion in
     * createJMXProtocolConnectors.
     */
    private static JMXConnectorServer s_jmxRMIProtocolConnectorServer;

    /**
     * Locale used to turn localizable descriptions into text, both for the String overloads and
     * for alert descriptions in the MBeanInfo; read once when the class loads.
     */
    private static Locale s_managementLocale = EIBProperties.get_ManagementLocale();

    /**
     * Must consist only of Java identifier characters, checked in the constructor, because it is
     * used unquoted as an ObjectName key or as part of the type value.
     */
    private final String m_type;
    /**
     * May contain any characters; the constructor quotes it for the ObjectName when needed. Names
     * given through createSubComponent are unique among siblings and contain no '/', since each
     * name is one step of the full name.
     */
    private final String m_name;
    private final String m_description;
    /** The implementation object for the managed component */
    private final Object m_componentImpl;
    /**
     * Null only for a root. The constructor casts the given parent interface to this class, so any
     * parent passed in must be a ManagedComponent.
     */
    private final ManagedComponent m_parentComponent;
    /**
     * Fixed in the constructor from the type, the name and the parent's ObjectName. Registration,
     * unregistration and every child's ObjectName are derived from it.
     */
    private final ObjectName m_objectName;

    /**
     * Created with the first sub-component and keyed by the child's simple name. It is guarded by
     * this component's lock and emptied when the tree is unregistered.
     */
    private Map<String, ManagedComponent> m_subComponents;

    /** Simple class representing operation definition */
    private static class OperationDefinition
    {
        private String                   m_name;
        private String                   m_description;
        /**
         * Resolved once by getMethodForOperation; invoke reads it and its parameter types
         * directly.
         */
        private Method                   m_method;
        /**
         * Receiver for the reflected call. A Class here marks a static method, so invoke passes
         * null as the receiver.
         */
        private Object                   m_targetObject;
        private OpenType                 m_openReturnType;
        /**
         * Null when the operation takes no parameters; otherwise one entry per method parameter,
         * in the same order, each carrying its open type.
         */
        private ParameterDefinition[]    m_parameterDefinitions;
        /**
         * Already converted from OperationImpact to the JMX impact constant.
         */
        private int                      m_impact;

        OperationDefinition (String name, String description, Method method,
                             Object targetObject, OpenType openType,
                             ParameterDefinition[] parameterDefinitions, int impact)
        {
            m_name = name;
            m_description = description;
            m_method = method;
            m_targetObject = targetObject;
            m_openReturnType = openType;
            m_parameterDefinitions = parameterDefinitions;
            m_impact = impact;
        }

        /**
         * Builds the JMX operation description from the stored definition. A null parameter array
         * yields an empty signature, which is the case for an operation defined without
         * parameters.
         */
        OpenMBeanOperationInfoSupport createOpenOperationInfo ()
                throws OpenDataException
        {
            int paramCount =
                    (m_parameterDefinitions == null) ? 0 : m_parameterDefinitions.length;
            OpenMBeanParameterInfo[] signature = new OpenMBeanParameterInfo[paramCount];
            for (int i = 0; i < signature.length; i++)
            {
                // A parameter with an explicit set of legal values is described by that set. The
                // JMX parameter info accepts either legal values or a minimum and maximum, never
                // both, so the two branches are exclusive.
                if (m_parameterDefinitions[i].getLegalValues() != null)
                {
                    signature[i] = new OpenMBeanParameterInfoSupport(
                            m_parameterDefinitions[i].getName(),
                            m_parameterDefinitions[i].getDescription(),
                            m_parameterDefinitions[i].getOpenType(),
                            m_parameterDefinitions[i].getDefaultValue(),
                            m_parameterDefinitions[i].getLegalValues());
                }
                else
                {
                    // Otherwise the range form is used. A null minimum or maximum leaves that end
                    // unbounded, so a parameter with neither is simply typed, with an optional
                    // default.
                    signature[i] = new OpenMBeanParameterInfoSupport(
                            m_parameterDefinitions[i].getName(),
                            m_parameterDefinitions[i].getDescription(),
                            m_parameterDefinitions[i].getOpenType(),
                            m_parameterDefinitions[i].getDefaultValue(),
                            m_parameterDefinitions[i].getMinValue(),
                            m_parameterDefinitions[i].getMaxValue());
                }
            }
            return new OpenMBeanOperationInfoSupport(m_name, m_description, signature,
                    m_openReturnType,
                    m_impact);
        }
    }

    /**
     * Keyed by the attribute name exposed over JMX. It is a synchronized map because the JMX
     * attribute methods read it without taking the component's lock. Entries are added only while
     * the component is unregistered.
     */
    private final Map<String, SettingDefinition> m_settingDefinitions =
            Collections.synchronizedMap(new HashMap<String, SettingDefinition>());

    /**
     * Keyed by the bare counter name. JMX attribute names add a prefix from
     * CounterManagementHelper, which getAttribute and getCounterDefinitions strip before the
     * lookup.
     */
    private final Map<String, CounterDefinition> m_counterDefinitions =
            Collections.synchronizedMap(new HashMap<String, CounterDefinition>());

    /**
     * Holds named collections only; the unnamed default one lives in m_defaultSettingsCollection.
     * It includes both collections created here and ones inherited from an ancestor by
     * getSettingsCollection.
     */
    private final Map<String, SettingsCollection> m_settingsCollections = new HashMap<String, SettingsCollection>();
    /**
     * Serves as the registered flag. registerComponentTree sets it, and unregisterComponentTree or
     * a failed registration clears it. verifyNotRegistered relies on it to refuse further
     * definitions.
     */
    private OpenMBeanInfoSupport m_ombInfo;
    private SettingsCollection m_defaultSettingsCollection;
    /**
     * Keyed by a prefix ending in ':'. A child starts with a copy of its parent's map taken at
     * construction, so providers added to the parent later are not seen by children that already
     * exist.
     */
    private Map<String, ILegacySettingProvider> m_legacyPropertyProviders;
    /**
     * Filled first by the two problem operations the constructor defines. It is keyed by operation
     * name, which is what invoke looks up.
     */
    private Map<String, OperationDefinition> m_operationDefinitions;
    /** Alert definitions for this component. Null if no alerts are defined */
    private List<AlertDefinition> m_alertDefinitions;
    /**
     * Created together with the alert list on the first defineAlert, starting at 0, so
     * getNotificationSequenceNumber needs at least one alert to be defined.
     */
    private AtomicLong            m_notificationSequenceNumber;
    /**
     * Cache for getFullName. The name and the parent are final, so the cached value stays correct.
     */
    private String m_fullName;
    /**
     * Listeners for problem raise and clear. Because it is a set, adding the same listener twice
     * registers it once, and notification works on a copy.
     */
    private Set<IProblemListenerInternal> m_problemListeners;
    /**
     * Listeners for problem detection, kept the same way as the raise and clear listeners: a
     * lazily created set that is copied before notifying.
     */
    private Set<IProblemDetectionListener> m_problemDetectionListeners;
    /**
     * Filled by defineProblem and returned as is by getProblemDefinitions; null until a problem is
     * defined.
     */
    private List<ProblemDefinition> m_problemDefinitions;

    /**
     * Builds the ObjectName first, so a type or name that cannot form one fails construction. Then
     * it defines the two problem-listing operations that every component exposes.
     */
    ManagedComponent(String type, String name, String description,
            Object componentImpl, IManagedComponentInternal parentComponent)
            throws IntrospectionException, MalformedObjectNameException {
        m_type = type;
        m_name = name;
        m_description = description;
        m_componentImpl = componentImpl;
        m_parentComponent = (ManagedComponent) parentComponent;
        // The parent's provider map is copied under the parent's lock, so a concurrent
        // addLegacyPropertyProvider on the parent cannot change it mid-copy.
        if (m_parentComponent != null
                && m_parentComponent.m_legacyPropertyProviders != null) {
            synchronized (m_parentComponent) {
                m_legacyPropertyProviders = new HashMap<String, ILegacySettingProvider>(
                        m_parentComponent.m_legacyPropertyProviders);
            }
        }
        // A type is never quoted the way a name is. For example, type 'Cache' is accepted, while
        // 'My Cache' is rejected because of the space.
        if (mustBeQuoted(m_type)) {
            throw new IllegalArgumentException("Invalid type: '" + m_type
                    + "', type must be a legal Java identifier");
        }
        // ObjectName.quote wraps the name in double quotes and escapes special characters, so a
        // name like 'db pool' is quoted. A name made only of identifier characters, such as
        // 'pool1', is used unchanged.
        String safeName = mustBeQuoted(m_name) ? ObjectName.quote(m_name) : m_name;
        try {
            // Hierarchical layout: each ObjectName carries type and name keys plus one key per
            // ancestor. A root of type Server named main gets type=Server,name=main. A child of
            // type Cache named c1 copies those keys, adds Server=main, and gets
            // type=Server.Cache,name=c1.
            if (s_followBestPracticesPattern) {
                Hashtable keyProperties;
                String qualifiedType;

                if (m_parentComponent == null) {
                    keyProperties = new Hashtable();
                    qualifiedType = m_type;
                }
                else {
                    ObjectName parentObjectName = m_parentComponent.getObjectName();
                    keyProperties = (Hashtable)parentObjectName.getKeyPropertyList().clone();
                    // The parent's own name, taken from its name key, is stored under the parent's
                    // type, so ancestors stay distinguishable once the type and name keys are
                    // overwritten for this component.
                    keyProperties.put(m_parentComponent.m_type, keyProperties.get("name"));
                    qualifiedType = keyProperties.get("type") + "." + m_type;
                }
                keyProperties.put("type", qualifiedType);
                keyProperties.put("name", safeName);
                m_objectName = new ObjectName(JMX_DOMAIN, keyProperties);
            }
            else {
                // Flat layout: the type itself is the key. Root Server named main becomes
                // Server=main in the JMX domain above, and its child Cache named c1 appends
                // ,Cache=c1 to the parent's key list within the parent's domain.
                if (m_parentComponent == null) {
                    m_objectName = new ObjectName(JMX_DOMAIN, m_type, safeName);
                }
                else {
                    ObjectName parentObjectName = m_parentComponent.getObjectName();
                    m_objectName = new ObjectName(parentObjectName.getDomain() + ":"
                            + parentObjectName.getKeyPropertyListString() + "," + m_type
                            + "=" + safeName);
                }
            }
            if (getLogger().isDebugEnabled()) {
                getLogger().debug(
                        "Creating managed component with object name '" + m_objectName
                                + "'");
            }
        } catch (MalformedObjectNameException ex) {
            getLogger().error(
                    "Object name '" + safeName + "' for type '" + type + "' is invalid",
                    ex);
            // Logged here with the offending name and type, then rethrown so createSubComponent
            // can wrap it.
            throw ex;
        }

        // Add the default operations to get the defined and open problems of the component
        defineOperation(
                "getDefinedProblems",
                "The problems defined on the managed component",
                "getDefinedProblems",
                this,
                ProblemDefinitionTable.getTabularType(),
                new ParameterDefinition[] {
                    new ParameterDefinition(SimpleType.BOOLEAN, "includeSubComponents",
                            "Decides whether to include the problems defined on the sub-components",
                            new Boolean(false))
                }, OperationImpact.INFO);
        // These two operations are defined on every component, so defineOperation with either name
        // fails as a duplicate on any component.
        defineOperation("getOpenProblems", "The open problems on the managed component",
                "getOpenProblems", this,
                ProblemDefinitionTable.getTabularTypeForOpenProblems(),
                new ParameterDefinition[] {
                    new ParameterDefinition(SimpleType.BOOLEAN, "includeSubComponents",
                            "Decides whether to include the problems defined on the sub-components",
                            new Boolean(false))
                }, OperationImpact.INFO);
    }

    /**
     * Returns true as soon as any character cannot appear inside a Java identifier. For example,
     * 'a-b' needs quoting, while an empty string yields false.
     */
    private static boolean mustBeQuoted(String value) {
        char[] chars = value.toCharArray();
        for (char c : chars) {
            if (!Character.isJavaIdentifierPart(c)) {
                return true;
            }
        }
        return false;
    }

    // javadoc inherited
    public synchronized IManagedComponent createSubComponent(String type, String name,
            String description, Object componentImpl) {
        // Runs under this component's lock, so the duplicate check and the insert act as one step
        // for concurrent callers. The new child is not registered. If this component is already
        // registered, registerComponentTree must be called on the child itself, because a repeated
        // call here is ignored.
        try {
            validateName(name);
            if (componentImpl == null) {
                throw new IllegalArgumentException("componentImpl cannot be null");
            }
            if (m_subComponents == null) {
                m_subComponents = new HashMap<String, ManagedComponent>();
            }
            // Names are compared exactly, so 'Pool' and 'pool' are distinct children.
            if (m_subComponents.get(name) != null) {
                throw new IllegalArgumentException("Sub-component '" + name
                        + "' already exists");
            }

            // Failures in the child's constructor surface here: an illegal type as
            // IllegalArgumentException, and a bad ObjectName or introspection error as the checked
            // exceptions wrapped below.
            ManagedComponent newComponent = new ManagedComponent(type, name, description,
                    componentImpl, this);
            m_subComponents.put(name, newComponent);
            return newComponent;
        } catch (IntrospectionException ex) {
            throw new ManagedComponentException(ex);
        } catch (MalformedObjectNameException ex) {
            throw new ManagedComponentException(ex);
        }
    }

    // javadoc inherited
    public synchronized IManagedComponent createSubComponent(String type, String name,
            ILocalizableString description, Object componentImpl) {
        // The description is resolved once, in the management locale, and stored as plain text.
        return createSubComponent(type, name, description.getMessage(getManagementLocale()),
                componentImpl);
    }

    // javadoc inherited
    public synchronized ISettingsCollection createSettingsCollection(String name,
            ISettingsPersistenceHandler persistenceHandler) {
        // Allowed only before registration. A null name creates the default collection, which
        // getSettingsCollection without a name returns.
        verifyNotRegistered();
        try {
            if (persistenceHandler == null) {
                throw new IllegalArgumentException("settingsCollectionType cannot be null");
            }
            // The handler is bound to this component before the collection is built around it. A
            // SettingsPersistenceException raised while building the collection is logged and
            // wrapped.
            persistenceHandler.setManagedComponent(this);
            SettingsCollection settingsCollection = new SettingsCollection(this,
                    persistenceHandler);
            if (name == null) {
                // Only one default collection is expected per component; with assertions disabled,
                // a second call replaces the first.
                assert m_defaultSettingsCollection == null;
                m_defaultSettingsCollection = settingsCollection;
            } else {
                // putIfAbsent keeps the first collection under a name and reports the clash, so a
                // duplicate name leaves the existing collection in place.
                if (m_settingsCollections.putIfAbsent(name, settingsCollection) != null) {
                    throw new IllegalArgumentException("Duplicate name exception: '"
                            + name + "'");
                }
            }
            return settingsCollection;
        } catch (SettingsPersistenceException ex) {
            getLogger().error(
                    "Exception while creating settings collection '" + name + "'", ex);
            throw new ManagedComponentException(ex);
        }
    }

    // javadoc inherited
    public ISettingsCollection getSettingsCollection(String name) {
        try {
            SettingsCollection settingsCollection;
            synchronized (this) {
                // A null name selects the default collection; otherwise the named map is
                // consulted.
                settingsCollection = name == null ? m_defaultSettingsCollection
                    : (m_settingsCollections == null ? null : m_settingsCollections
                            .get(name));
            }
            // A name not defined here is looked up up the tree, ancestor by ancestor. This lock is
            // not held meanwhile, since registration takes the parent's lock before the child's.
            if (settingsCollection == null && m_parentComponent != null) {
                settingsCollection = (SettingsCollection) m_parentComponent
                        .getSettingsCollection(name);
                if (settingsCollection != null) {
                    // An inherited collection is re-created around the ancestor's persistence
                    // handler but owned by this component, then cached so the next lookup finds it
                    // locally. Each ancestor along the way caches its own copy in the same manner,
                    // because the recursive call runs this same code.
                    settingsCollection = new SettingsCollection(this,
                            settingsCollection.getPersistenceHandler());
                    synchronized (this) {
                        if (name == null) {
                            m_defaultSettingsCollection = settingsCollection;
                        } else {
                            m_settingsCollections.put(name, settingsCollection);
                        }
                    }
                }
            }
            return settingsCollection;
        } catch (SettingsPersistenceException ex) {
            getLogger().error(
                    "Exception while getting settings collection '" + name + "'", ex);
            throw new ManagedComponentException(ex);
        }
    }

    // javadoc inherited
    public ISettingsCollection createSettingsCollection(
            ISettingsPersistenceHandler persistenceHandler) {
        return createSettingsCollection(null, persistenceHandler);
    }

    // javadoc inherited
    public ISettingsCollection getSettingsCollection() {
        return getSettingsCollection(null);
    }

    public ICounter createPerformanceCounter(String name, String description,
            CounterFactory counterTypeFactory) {
        // Builds the counter and then registers it under the name. If registration fails because
        // of a duplicate or invalid name, or because the component is already registered, the new
        // counter is discarded and the exception propagates.
        final ICounter counter = CounterFactory.createCounter(counterTypeFactory, name);
        registerPerformanceCounter(name, description, counter);
        return counter;
    }

    public ICounter createPerformanceCounter(
            String name,
            ILocalizableString description,
            CounterFactory counterTypeFactory) {
        return createPerformanceCounter(name, description.getMessage(getManagementLocale()),
                counterTypeFactory);
    }

    public void createPropertyBasedValueCounter(String name, String description,
            PropertyDescriptor propertyDescr, Object sourceObject) {
        // The counter reads its value from the given property of sourceObject; unlike
        // createPerformanceCounter, the counter is not returned.
        registerPerformanceCounter(name, description, CounterFactory
                .createPropertyBasedValueCounter(name, propertyDescr, sourceObject));
    }

    public void createPropertyBasedValueCounter(
            String name,
            ILocalizableString description,
            PropertyDescriptor propertyDescr,
            Object sourceObject) {
        createPropertyBasedValueCounter(name, description
                .getMessage(getManagementLocale()), propertyDescr, sourceObject);
    }

    public void createPropertyBasedValueCounter(String name, String description,
            String propertyName, Object sourceObject) {
        try {
            // Here the property is found by name, so an introspection failure on sourceObject's
            // class is wrapped in ManagedComponentException.
            registerPerformanceCounter(name, description, CounterFactory
                    .createPropertyBasedValueCounter(name, propertyName, sourceObject));
        } catch (IntrospectionException ex) {
            throw new ManagedComponentException(ex);
        }
    }

    public void createPropertyBasedValueCounter(
            String name,
            ILocalizableString description,
            String propertyName,
            Object sourceObject) {
        createPropertyBasedValueCounter(name, description
                .getMessage(getManagementLocale()), propertyName, sourceObject);
    }

    /**
     * verifyNotRegistered runs outside the try, so a registered component reports
     * IllegalStateException directly. Name errors, duplicates and anything else thrown inside
     * arrive wrapped in ManagedComponentException.
     */
    private void registerPerformanceCounter(String name, String description,
            ICounter counter) {
        verifyNotRegistered();
        try {
            validateName(name);
            if (m_counterDefinitions.get(name) != null) {
                throw new CounterDefinitionException("Counter name '" + name
                        + "' is duplicate");
            }

            m_counterDefinitions.put(name, new CounterDefinition(name, description, counter));
        } catch (Exception ex) {
            throw new ManagedComponentException(ex);
        }
    }

    /**
     * Names become steps of '/'-separated full names and paths, so a name such as 'a/b' would look
     * like a child b of a and is rejected. An empty name passes this check.
     */
    static void validateName(String name) {
        if (name == null) {
            throw new IllegalArgumentException("Name cannot be null");
        }
        if (name.indexOf('/') != -1) {
            throw new IllegalArgumentException("Name cannot contain '/'");
        }
    }

    // javadoc inherited
    public synchronized void addLegacyPropertyProvider(String prefix,
            ILegacySettingProvider legacyPropertyProvider) {
        // A prefix such as 'env:' is accepted and 'env' is rejected; an existing prefix cannot be
        // replaced.
        if (!prefix.endsWith(":")) {
            throw new IllegalArgumentException("prefix '" + prefix
                    + "' should end with ':'");
        }
        if (m_legacyPropertyProviders == null) {
            m_legacyPropertyProviders = new HashMap<String, ILegacySettingProvider>();
        } else if (m_legacyPropertyProviders.get(prefix) != null) {
            throw new IllegalArgumentException(
                    "Duplicate legacy property provider prefix: '" + prefix + "'");
        }
        // Only children constructed after this call copy the new provider.
        m_legacyPropertyProviders.put(prefix, legacyPropertyProvider);
    }

    // javadoc inherited
    public synchronized void registerComponentTree() {
        try {
            // A non-null MBeanInfo means the component is already registered. A second call then
            // does nothing, not even for sub-components added since.
            if (m_ombInfo == null) {
                if (getLogger().isDebugEnabled()) {
                    getLogger().debug(
                            "Registering component '" + getFullName() + "'");
                }
                // Definitions are frozen here, and from now on verifyNotRegistered rejects
                // changes. The info is built before registration because the MBean server reads
                // getMBeanInfo from a DynamicMBean while registering it.
                m_ombInfo = buildMBeanInfo();
                try {
                    // Only the root starts the connectors, and it does so before its own
                    // registration, so one connector server covers the whole tree.
                    if (m_parentComponent == null) {
                        // Create the JMX protocol adaptor/connectors when the root component
                        // tree is registered
                        createJMXProtocolConnectors(m_name);
                    }
                    // Registers this object as a DynamicMBean under its ObjectName; a name already
                    // in use fails here.
                    getMBeanServer().registerMBean(this, m_objectName);
                } catch (Exception ex) {
                    // A component that failed to register stays unregistered, and a root stops
                    // the connectors it started.
                    m_ombInfo = null;
                    if (m_parentComponent == null && s_jmxRMIProtocolConnectorServer != null) {
                        stopJMXConnectors();
                    }
                    throw ex;
                }

                // Children register after the parent, each under its own lock while this one is
                // still held, which sets the parent-before-child lock order. A child's failure
                // stops the loop and leaves this component and earlier siblings registered.
                if (m_subComponents != null) {
                    for (ManagedComponent subComponent : m_subComponents.values()) {
                        subComponent.registerComponentTree();
                    }
                }
            } else {
                if (getLogger().isDebugEnabled()) {
                    getLogger().debug(
                            "Tried to reregister component '" + getFullName()
                                    + "'. Ignored.");
                }
            }
        } catch (Exception ex) {
            getLogger().error(
                    "Unexpected exception when registering the managed component tree", ex);
            // Failures are wrapped at every level, so a failure deep in the tree reaches the
            // caller wrapped once per ancestor.
            throw new ManagedComponentException(ex);
        }
    }

    /**
     * Tears down depth-first: children first, then settings, then the link to the parent, and last
     * this MBean. Afterwards the component counts as unregistered and accepts new definitions
     * again, but its children and settings collections are gone.
     */
    public synchronized void unregisterComponentTree() {
        try {
            if (m_subComponents != null) {
                // Each child removes itself from this map through removeSubComponent while it
                // unregisters, so the loop runs over a copy instead of the map being modified.
                List<ManagedComponent> subComponents = new ArrayList<ManagedComponent>(m_subComponents
                        .values());
                for (ManagedComponent subComponent : subComponents) {
                    subComponent.unregisterComponentTree();
                }
                m_subComponents.clear();
            }
            // Remove the settings collections
            if (m_settingsCollections != null && m_settingDefinitions != null) {
                List<SettingsCollection> settingsCollections = new ArrayList<SettingsCollection>(m_settingsCollections.values());
                if (m_defaultSettingsCollection != null) {
                    settingsCollections.add(m_defaultSettingsCollection);
                }
                // Every setting definition of this component is detached from every collection it
                // holds, the default one included, before the collections are dropped.
                for (SettingsCollection settingsCollection : settingsCollections) {
                    for (SettingDefinition settingDefinition : m_settingDefinitions.values()) {
                        settingsCollection.removeSettingDefinition(settingDefinition);
                    }
                }
                m_settingsCollections.clear();
                m_defaultSettingsCollection = null;
            }

            // Detach this component from its parent (not for the root)
            if (m_parentComponent != null) {
                m_parentComponent.removeSubComponent(this);
            }

            if (m_ombInfo != null) {
                if (getLogger().isDebugEnabled()) {
                    getLogger()
                            .debug("Unregistering component '" + getFullName() + "'");
                }
                // Unregisters by ObjectName; the root then stops the connector server it started
                // in registerComponentTree.
                getMBeanServer().unregisterMBean(m_objectName);
                if (m_parentComponent == null) {
                    stopJMXConnectors();
                }
                // Cleared last, so the component counts as registered until the MBean is really
                // gone.
                m_ombInfo = null;
            } else {
                if (getLogger().isDebugEnabled()) {
                    getLogger().debug(
                            "Tried to unregister component '" + getFullName()
                                    + "' that was not registered yet/anymore. Ignored.");
                }
            }

        } catch (Exception ex) {
            getLogger().error(
                    "Unexpected exception when unregistering the managed component tree", ex);
            throw new ManagedComponentException(ex);
        }
    }

    /**
     * javadoc inherited
     */
    public synchronized Collection<IManagedComponent> getSubComponents() {
        // Returns a new list on each call, so callers may change it freely. It returns null if no
        // child was ever created, but an empty list after the tree has been unregistered.
        if (m_subComponents != null) {
            List<IManagedComponent> subComponents = new ArrayList<IManagedComponent>(m_subComponents
                    .size());
            for (ManagedComponent subComponent : m_subComponents.values()) {
                subComponents.add(subComponent);
            }
            return subComponents;
        }
        return null;
    }

    /**
     * Overrides super method.
     */
    public Collection<IManagedComponent> getSubComponents(String componentName) {
        // Resolves a '/'-separated path. With a leading '/' the path is absolute and its first
        // step must be the root's name: '/main/cache/c1' goes to the root, then cache, then c1.
        // Without it, the path starts at this node, as in 'cache/c1'. The whole path '*' returns
        // every descendant of this node.
        if (componentName == null) {
            throw new IllegalArgumentException("componentName cannot be null");
        }
        if (componentName.length() == 0) {
            throw new IllegalArgumentException("componentName cannot be empty");
        }
        StringTokenizer tok = new StringTokenizer(componentName,
                FULL_NAME_DELIM);
        // A string made only of '/' characters has no steps and is rejected.
        if (!tok.hasMoreTokens()) {
            throw new IllegalArgumentException("Illegal componentName: '" + componentName
                    + "'");
        }

        ManagedComponent component = this;
        // The root's name is consumed as the first step. '/main' alone therefore leaves no step,
        // and the search below rejects it when the root has children and returns an empty list
        // when it has none.
        if (componentName.startsWith(FULL_NAME_DELIM)) {
            IManagedComponent rootComponent = ManagedComponentFactory.getRootComponent();
            String rootName = rootComponent.getName();
            String firstName = tok.nextToken();
            if (!rootName.equals(firstName)) {
                throw new IllegalArgumentException("Illegal componentName '"
                        + componentName + "', should start with "
                        + FULL_NAME_DELIM + rootName);
            }
            component = (ManagedComponent) rootComponent;
        }
        // The shared tokenizer carries the remaining steps into the recursive search.
        return component.getSubComponents(componentName, tok);
    }

    /**
     * Overrides super method.
     */
    public Collection<ICounter> getCounters(String counterName) {
        // Copies the counters into a new list, so the caller gets a snapshot instead of the live
        // map view.
        Collection<CounterDefinition> counterDefinitions = getCounterDefinitions(counterName);
        ArrayList<ICounter> counters = new ArrayList<ICounter>(counterDefinitions
                .size());
        for (CounterDefinition counterDefinition : counterDefinitions) {
            counters.add(counterDefinition.getCounter());
        }
        return counters;
    }

    /**
     * '*' selects every counter. Any other name must be a counter attribute name carrying
     * CounterManagementHelper's prefix, which is stripped to find the definition. An unknown
     * counter raises IllegalArgumentException rather than returning an empty result.
     */
    private Collection<CounterDefinition> getCounterDefinitions(String counterName) {
        if (counterName == null) {
            throw new IllegalArgumentException("counterName cannot be null");
        }
        if (counterName.length() == 0) {
            throw new IllegalArgumentException("counterName cannot be empty");
        }
        Collection<CounterDefinition> counterDefinitions;
        if (counterName.equals("*")) {
            // An unmodifiable view over the synchronized map, so counters defined later show up in
            // it.
            counterDefinitions = Collections.unmodifiableCollection(m_counterDefinitions.values());
        } else {
            if (!counterName.startsWith(CounterManagementHelper.CTR_ATTR_NAME_PREFIX)) {
                throw new IllegalArgumentException("counterName '" + counterName
                        + "' is invalid because it doesn't start with '"
                        + CounterManagementHelper.CTR_ATTR_NAME_PREFIX + "'");
            }
            counterName = counterName.substring(
                    CounterManagementHelper.CTR_ATTR_NAME_PREFIX.length());
            CounterDefinition counterDef = m_counterDefinitions.get(counterName);
            if (counterDef == null) {
                throw new IllegalArgumentException("Component '" + getFullName()
                        + "' doesn't have a counter named '" + counterName + "'");
            }
            counterDefinitions = Collections.singleton(counterDef);
        }
        return counterDefinitions;
    }

    // javadoc inherited
    public synchronized void defineOperation(String name,
            String description,
            String methodName,
            Object targetObject,
            IParameterDefinition[] parameterDefinitions,
            OperationImpact impact) {
        // Defaults: without a method name the operation name is used, and without a target the
        // component implementation is the receiver. A Class target means a static method of that
        // class.
        if (methodName == null) {
            methodName = name;
        }
        if (targetObject == null) {
            targetObject = m_componentImpl;
        }
        Class targetClass;
        int staticModifier;
        if (targetObject instanceof Class) {
            targetClass = (Class) targetObject; // Static operation
            staticModifier = Modifier.STATIC;
        } else {
            targetClass = targetObject.getClass(); // Instance operation
            staticModifier = 0;
        }
        // Finds the single public method with that name and parameter count; overloads with the
        // same count are rejected.
        Method method = getMethodForOperation(targetClass,
                staticModifier, methodName, parameterDefinitions);
        // The return type must be in the open type table. A void method maps to VOID, while a
        // method returning, for example, a Map is rejected.
        OpenType returnType = getOpenType(method.getReturnType(), "Return type '"
                + method.getReturnType().getName() + "' cannot be mapped to an open type");
        Class[] parameterClasses = method.getParameterTypes();
        ParameterDefinition[] params = null;
        if (parameterDefinitions != null) {
            params = new ParameterDefinition[parameterDefinitions.length];
            // The loop runs over the method's parameters, whose count equals the number of
            // definitions because the method was chosen by that count. Each definition must be a
            // ParameterDefinition and receives the open type of its parameter class: String gives
            // STRING, and a NodeObject parameter also gives STRING.
            for (int i = 0; i < parameterClasses.length; i++) {
                params[i] = (ParameterDefinition) parameterDefinitions[i];
                params[i].setOpenType(getOpenType(parameterClasses[i], "Type for parameter " + i
                        + "  of method '" + methodName + "' of class '"
                        + targetClass.getName() + "' cannot be mapped to a JMX open type"));
            }
        }
        // Hands over to the overload that checks registration, name and duplicates, and then
        // stores the definition.
        defineOperation(name, description, targetClass, method, targetObject, returnType,
                params, impact);
    }

    // javadoc inherited
    public synchronized void defineOperation(String name,
            ILocalizableString description,
            String methodName,
            Object targetObject,
            OperationImpact impact,
            IParameterDefinition... parameterDefinitions) {
        // In this varargs overload the description is resolved in the management locale, and a
        // call with no parameter definitions passes an empty array, which selects a method without
        // parameters.
        defineOperation(name, description.getMessage(getManagementLocale()), methodName,
                targetObject, parameterDefinitions, impact);
    }

    // javadoc inherited
    public synchronized IAlertDefinition defineAlert(AlertLevel level,
            IStringResource message, IStringResource description) {
        // Allowed only before registration, because each alert becomes a notification entry in the
        // MBeanInfo built at registration.
        verifyNotRegistered();

        if (description == null) {
            throw new IllegalArgumentException("Description cannot be null");
        }
        // The list and the notification sequence counter are created together on the first alert.
        if (m_alertDefinitions == null) {
            m_alertDefinitions = new ArrayList<AlertDefinition>();
            m_notificationSequenceNumber = new AtomicLong(0);
        }
        AlertDefinition alertDefinition = new AlertDefinition(this, level, message,
                description);
        m_alertDefinitions.add(alertDefinition);
        return alertDefinition;
    }

    // javadoc inherited
    public synchronized IProblemDefinition defineProblem(
            IStringResource problemRaiseAlertMessage,
            IStringResource problemRaiseAlertDescription,
            IStringResource problemClearAlertMessage,
            IStringResource problemClearAlertDescription) {
        // A problem is a pair of alerts: an ERROR alert for raising and an INFORMATIONAL one for
        // clearing. Each problem therefore adds two notification entries to the MBeanInfo.
        verifyNotRegistered();
        AlertDefinition raiseAlert = (AlertDefinition) defineAlert(AlertLevel.ERROR,
                problemRaiseAlertMessage, problemRaiseAlertDescription);
        AlertDefinition clearAlert = (AlertDefinition) defineAlert(AlertLevel.INFORMATIONAL,
                problemClearAlertMessage, problemClearAlertDescription);
        ProblemDefinition problemDefinition = new ProblemDefinition(this, raiseAlert,
                clearAlert);
        if (m_problemDefinitions == null) {
            m_problemDefinitions = new ArrayList<ProblemDefinition>(5);
        }
        m_problemDefinitions.add(problemDefinition);
        return problemDefinition;
    }

    // javadoc inherited
    public synchronized void _addProblemListener(IProblemListenerInternal listener) {
        // Listeners registered here hear raise and clear events of this component and of all its
        // descendants, since those events climb the parent chain.
        if (m_problemListeners == null) {
            m_problemListeners = new HashSet<IProblemListenerInternal>();
        }
        m_problemListeners.add(listener);
    }

    // javadoc inherited
    public synchronized void _removeProblemListener(IProblemListenerInternal listener) {
        if (m_problemListeners != null) {
            m_problemListeners.remove(listener);
        }
    }

    // javadoc inherited
    public synchronized void _addProblemDetectionListener(IProblemDetectionListener listener) {
        if (m_problemDetectionListeners == null) {
            m_problemDetectionListeners = new HashSet<IProblemDetectionListener>();
        }
        m_problemDetectionListeners.add(listener);
    }

    // javadoc inherited
    public synchronized void _removeProblemDetectionListener(IProblemDetectionListener listener) {
        if (m_problemDetectionListeners != null) {
            m_problemDetectionListeners.remove(listener);
        }
    }

    // javadoc inherited

    public void _onProblemRaise(IManagedComponent managedComponent,
            IProblemDefinition problemDefinition,
            ILocalizableString message, Object[] arguments) {
        // Raise and clear share one path that notifies the local listeners and then the ancestors.
        informProblemStatusChange(true, managedComponent, problemDefinition, message,
                arguments);
    }

    // javadoc inherited
    public void _onProblemClear(IManagedComponent managedComponent,
            IProblemDefinition problemDefinition,
            ILocalizableString message, Object[] arguments) {
        informProblemStatusChange(false, managedComponent, problemDefinition, message,
                arguments);
    }

    /**
     * Detection events go to this component's detection listeners and then, in turn, to each
     * ancestor's.
     */
    public void _onProblemDetection(IManagedComponent managedComponent,
            IProblemDefinition problemDefinition,
            ILocalizableString message, Object[] arguments) {
        // First notify the problem detection listeners of this component
        if (m_problemDetectionListeners != null) {
            Set<IProblemDetectionListener> problemDetectionListeners;
            synchronized (this) {
                // The copy is taken under the lock so the listeners can be called without it. A
                // listener may then add or remove listeners without a concurrent modification of
                // the set.
                problemDetectionListeners = new HashSet<IProblemDetectionListener>(
                        m_problemDetectionListeners);
            }
            for (IProblemDetectionListener problemDetectionListener : problemDetectionListeners) {
                try {
                    // Local listeners are given this component as the source, while the call up
                    // the tree keeps the component the event started from.
                    problemDetectionListener._onProblemDetection(this, problemDefinition,
                            message, arguments);
                } catch (Exception ex) {
                    // A failing listener is logged and skipped, so the remaining listeners and the
                    // ancestors still hear the event.
                    getLogger().error(
                            "Unexpected exception from problem detection listener", ex);
                }
            }
        }
        // Propagate up the management tree
        if (m_parentComponent != null) {
            m_parentComponent._onProblemDetection(managedComponent, problemDefinition,
                    message, arguments);
        }
    }

    /**
     * Walks one path step per level and holds each component's lock while descending. A component
     * without children returns an empty list, even if steps remain.
     */
    private synchronized Collection<IManagedComponent> getSubComponents(
            String componentName, StringTokenizer tok) {
        List<IManagedComponent> components = new ArrayList<IManagedComponent>();
        if (m_subComponents != null) {
            // Only the whole path '*' reaches this branch. All children are added first, then the
            // descendants of each child in turn, so the result lists the entire subtree below the
            // starting component.
            if (componentName.equals("*")) {
                Collection<ManagedComponent> subComponents = m_subComponents.values();
                components.addAll(subComponents);
                for (ManagedComponent comp : subComponents) {
                    components.addAll(comp.getSubComponents(componentName, tok));
                }
            } else {
                // The path ran out before naming a child, as with '/main' on a root that has
                // children.
                if (tok.hasMoreTokens() == false) {
                    throw new IllegalArgumentException("componentName '" + componentName
                            + "' is invalid");
                }
                String name = tok.nextToken();
                ManagedComponent subComponent = m_subComponents.get(name);
                // An unknown step is an error rather than an empty result.
                if (subComponent == null) {
                    throw new IllegalArgumentException("Component '" + getFullName()
                            + "' doesn't have a sub-component '" + name + "'");
                }
                // When more steps remain the search continues in the child; the last step returns
                // just that child.
                if (tok.hasMoreTokens()) {
                    components.addAll(subComponent.getSubComponents(componentName, tok));
                } else {
                    components.add(subComponent);
                }
            }
        }
        return components;
    }

    /**
     * Gets the current list of problems defined on the node
     * 
     * @param includeSubComponents Input whether to include the sub components or not
     * @return an instance of TabularData containing the list of defined problems on the
     *         node
     * @throws OpenDataException if exception occurs while generating the table
     */
    public TabularData getDefinedProblems(boolean includeSubComponents)
            throws OpenDataException {
        // Exposed as a JMX operation by the constructor; with includeSubComponents true, the table
        // also covers the sub-components.
        return ProblemDefinitionTable.getDefinedProblems(this, includeSubComponents);
    }

    public TabularData getOpenProblems(boolean includeSubComponents)
            throws OpenDataException {
        return ProblemDefinitionTable.getOpenProblems(this, includeSubComponents);
    }

    /**
     * Returns the live list, or null if no problem was defined, so changes made to it affect this
     * component.
     */
    List<ProblemDefinition> getProblemDefinitions() {
        return m_problemDefinitions;
    }

    /**
     * Stops the shared connector server and clears the slot so a later root can start a new one.
     * An I/O failure is wrapped and leaves the slot set.
     */
    private static synchronized void stopJMXConnectors() {
        assert s_jmxRMIProtocolConnectorServer != null;
        try {
            s_jmxRMIProtocolConnectorServer.stop();
            s_jmxRMIProtocolConnectorServer = null;
        } catch (IOException ex) {
            throw new ManagedComponentException(ex);
        }
    }

    /**
     * Starts JMX remote access for a root: first an optional adaptor, then an RMI connector server
     * behind the local RMI registry. Adaptor failures are only logged, while a connector server
     * failure is thrown.
     */
    private static synchronized void createJMXProtocolConnectors(String name) {
        assert s_jmxRMIProtocolConnectorServer == null;
        try {
            String adaptorClassName = EIBProperties
                    .getProperty("com.valmeren.management.adaptor.class");
            // The adaptor class is named by a system property. It needs a public no-argument
            // constructor and must implement IJMXAdaptor, and it receives the MBean server and a
            // second property as its configuration.
            if (adaptorClassName != null) {
                try {

                    Class adaptorClass = Class.forName(adaptorClassName);
                    IJMXAdaptor adaptor = (IJMXAdaptor) adaptorClass.newInstance();
                    adaptor.configure(getMBeanServer(), EIBProperties
                            .getProperty("com.valmeren.management.adaptor.config"));
                } catch (ClassNotFoundException e) {
                    getLogger().error(
                            "Failed to load adaptor class '" + adaptorClassName + "'", e);
                } catch (InstantiationException e) {
                    getLogger().error(
                            "Failed to instantiate adaptor class '" + adaptorClassName
                                    + "'", e);
                } catch (IllegalAccessException e) {
                    getLogger().error(
                            "IllegalAccessException while instantiating adaptor class '"
                                    + adaptorClassName + "'", e);
                } catch (ClassCastException e) {
                    getLogger().error(
                            "Adaptor class '" + adaptorClassName
                                    + "' does not implement IJMXAdaptor", e);
                }
            }
            // Port 1099, the standard RMI registry port, is used when the property is absent. The
            // root name is URL-encoded into the JNDI path, so a root named 'my node' appears as
            // 'my+node', and the address uses the loopback interface.
            Integer rmiRegistryPort = EIBProperties.getInteger(
                    "com.valmeren.management.rmiregistry.port", 1099);
            // JMX's RMI server
            JMXServiceURL address = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:"
                    + rmiRegistryPort + "/cordys/" + URLEncoder.encode(name, "UTF-8"));

            Map<String, Object> environment = new HashMap<String, Object>();
            // With rebind set, a new connector replaces an existing JNDI binding under the same
            // name instead of failing.
            environment.put("jmx.remote.jndi.rebind", "true");

            JMXAuthenticator authenticator = new PasswordAuthenticator();
            // Remote clients are checked by PasswordAuthenticator before they get access.
            environment.put("jmx.remote.authenticator", authenticator);
            // Assigned before start, so if start fails the slot is already set, and
            // registerComponentTree's cleanup stops the server.
            s_jmxRMIProtocolConnectorServer = JMXConnectorServerFactory
                    .newJMXConnectorServer(address,
                            environment,
                            getMBeanServer());
            s_jmxRMIProtocolConnectorServer.start();
            if (getLogger().isInfoEnabled()) {
                getLogger().info(
                        "JMX address: " + s_jmxRMIProtocolConnectorServer.getAddress().toString());
            }
        } catch (MalformedURLException ex) {
            throw new ManagedComponentException(ex);
        } catch (IOException ex) {
            throw new ManagedComponentException(ex);
        }
    }

    ObjectName getObjectName() {
        return m_objectName;
    }

    /**
     * The class-level lock makes the lazy lookup happen once. The same platform server is used
     * both for registration and for the connector.
     */
    private static synchronized MBeanServer getMBeanServer() {
        if (s_mbeanServer == null) {
            s_mbeanServer = ManagementFactory.getPlatformMBeanServer();
        }
        return s_mbeanServer;
    }

    /**
     * Must run under this component's lock, which registerComponentTree holds, so the definitions
     * cannot change while they are copied.
     */
    private OpenMBeanInfoSupport buildMBeanInfo() throws OpenDataException {
        assert Thread.holdsLock(this);
        // Sized for the name attribute, one entry per setting and one per counter. A counter may
        // add more than one entry, and the list grows to hold them.
        ArrayList<OpenMBeanAttributeInfo> attribInfos = new ArrayList<OpenMBeanAttributeInfo>(1
                + m_settingDefinitions.size() + m_counterDefinitions.size());
        // The first attribute is read-only and, as getAttribute shows, reports the full path name
        // rather than the simple name.
        attribInfos
                .add(new OpenMBeanAttributeInfoSupport(
                        NAME_ATTRIBUTE,
                        "The name of this component",
                        SimpleType.STRING, true,
                        false, false));
        // Add the settings
        for (SettingDefinition settingDef : m_settingDefinitions.values()) {
            attribInfos.add(settingDef.getAttributeInfo());
        }
        // Add the counters
        for (CounterDefinition counterDef : m_counterDefinitions.values()) {
            attribInfos.addAll(counterDef.getAttributeInfos());
        }

        // Add the alerts (notification info)
        MBeanNotificationInfo[] notifications = m_alertDefinitions == null
                ? new MBeanNotificationInfo[0]
                : new MBeanNotificationInfo[m_alertDefinitions.size()];

        // Each alert becomes one notification entry whose single notification type is the fully
        // qualified resource ID of its message, with the description translated into the
        // management locale.
        if (m_alertDefinitions != null) {
            int i = 0;
            for (AlertDefinition alertDef : m_alertDefinitions) {
                notifications[i++] =
                        new MBeanNotificationInfo(
                                new String[] { alertDef.getMessage()
                                        .getFullyQualifiedResourceID() },
                                Notification.class.getName(),
                                alertDef.getDescription().getMessage(
                                        s_managementLocale));
            }
        }

        OpenMBeanAttributeInfo[] attributes =
                new OpenMBeanAttributeInfoSupport[attribInfos.size()];
        attribInfos.toArray(attributes);
        OpenMBeanConstructorInfoSupport[] constructors = new OpenMBeanConstructorInfoSupport[0];
        // One operation entry per definition, including the two problem operations from the
        // constructor.
        OpenMBeanOperationInfoSupport[] operations = new OpenMBeanOperationInfoSupport[m_operationDefinitions == null
                ? 0
                : m_operationDefinitions.size()];
        if (m_operationDefinitions != null) {
            int i = 0;
            for (OperationDefinition operationDef : m_operationDefinitions.values()) {
                operations[i++] = operationDef.createOpenOperationInfo();
            }
        }
        // The MBean's class name is that of the implementation object, and no constructors are
        // advertised.
        return new OpenMBeanInfoSupport(m_componentImpl
                .getClass().getName(), m_description,
                attributes, constructors, operations, notifications);
    }

    /**
     * javadoc inherited
     * 
     * @see com.valmeren.management.IManagedComponent#getName()
     */
    public String getName() {
        return m_name;
    }

    /**
     * Built once from the parent's full name plus '/' and this name: a root named main gives
     * '/main', and its child cache gives '/main/cache'. While computing it, the method holds this
     * lock and then the parent's.
     */
    public synchronized String getFullName() {
        if (m_fullName == null) {
            m_fullName = m_parentComponent == null ? ""
                    : m_parentComponent.getFullName();
            m_fullName = m_fullName + FULL_NAME_DELIM + m_name;
        }
        return m_fullName;
    }

    /**
     * Looks only at this component's own map, which for a child already contains the providers
     * copied from its parent at construction.
     */
    synchronized ILegacySettingProvider getLegacyPropertyProvider(String prefix) {
        if (m_legacyPropertyProviders == null) {
            return null;
        }
        return m_legacyPropertyProviders.get(prefix);
    }

    // DynamicMBean specific methods

    public Object getAttribute(String attributeName) throws AttributeNotFoundException,
            MBeanException, ReflectionException {
        // A null name is reported as RuntimeOperationsException, the JMX form of an illegal
        // argument.
        if (attributeName == null) {
            throw new RuntimeOperationsException(
                    new IllegalArgumentException("Attribute name cannot be null"),
                    "Cannot call getAttribute with null attribute name");
        }

        // Counter statistic attributes are checked first. CounterManagementHelper extracts the
        // counter name from the attribute name, and the requested statistic is returned as a Long.
        if (attributeName.startsWith(CounterManagementHelper.CTRVAL_ATTR_NAME_PREFIX)) {
            CounterDefinition counterDef = m_counterDefinitions.get(CounterManagementHelper
                    .getCounterNameFromAttrName(attributeName));
            if (counterDef == null) {
                throw new AttributeNotFoundException("Cannot find "
                        + attributeName + " attribute");
            }
            return new Long(CounterManagementHelper.getStatistic(counterDef
                    .getCounter(), attributeName));
        }
        // Plain counter attributes carry the counter name right after the prefix: the prefix plus
        // 'requests' looks up the counter 'requests' and returns its current value.
        if (attributeName.startsWith(CounterManagementHelper.CTR_ATTR_NAME_PREFIX)) {
            CounterDefinition counterDef = m_counterDefinitions
                    .get(attributeName.substring(CounterManagementHelper.CTR_ATTR_NAME_PREFIX
                            .length()));
            if (counterDef == null) {
                throw new AttributeNotFoundException("Cannot find "
                        + attributeName + " counter attribute");
            }
            return counterDef.getValue();
        } else if (attributeName.equals(NAME_ATTRIBUTE)) {
            // The name attribute answers with the full path, such as '/main/cache'.
            return getFullName();
        }
        // Anything else must be a setting. A write-only setting raises AttributeNotFoundException
        // instead of returning its value.
        SettingDefinition settingDef = m_settingDefinitions.get(attributeName);
        if (settingDef == null) {
            throw new AttributeNotFoundException("Cannot find "
                    + attributeName + " attribute");
        } else if (settingDef.isWriteOnly()) {
            throw new AttributeNotFoundException("Attribute "
                    + attributeName + " is not readable.");
        }
        Object retVal;
        // A NodeObject setting is returned as its XML text, because its open type is STRING.
        if (settingDef.getType() == NodeObject.class) {
            NodeObject nodeObject = (NodeObject) settingDef.getValue();
            retVal = Node.writeToString(nodeObject.getNode(), true);
        } else {
            retVal = settingDef.getValue();
        }
        return retVal;
    }

    // javadoc inherited
    public void setAttribute(Attribute attribute)
            throws AttributeNotFoundException, InvalidAttributeValueException,
            MBeanException, ReflectionException {
        // A single write is saved straight away; a persistence failure is logged and reported as
        // MBeanException.
        try {
            setAttributeInternal(attribute, true);
        } catch (SettingsPersistenceException ex) {
            getLogger().error("Failed to set attribute", ex);
            throw new MBeanException(ex);
        }
    }

    /**
     * Applies one value to its setting and returns the collection that owns the setting, so the
     * caller can decide when to save.
     */
    private SettingsCollection setAttributeInternal(Attribute attribute,
            boolean mustSave) throws AttributeNotFoundException, ReflectionException,
            SettingsPersistenceException {
        String attributeName = attribute.getName();
        if (attributeName == null) {
            throw new RuntimeOperationsException(
                    new IllegalArgumentException("Attribute name cannot be null"),
                    "Cannot call getAttribute with null attribute name");
        }
        SettingDefinition settingDef = m_settingDefinitions.get(attributeName);
        if (settingDef == null) {
            throw new AttributeNotFoundException("Cannot find " + attributeName
                    + " attribute ");
        }
        // A String given for a NodeObject setting is parsed as XML first. Text that is not XML
        // raises RuntimeOperationsException before the value is changed.
        settingDef.setValue(toNodeObject(attribute.getValue(), settingDef.getType()));
        SettingsCollection settingsCollection = (SettingsCollection) settingDef
                .getSettingsCollection();
        // setAttributes passes false here and saves each affected collection once at the end.
        if (mustSave) {
            settingsCollection.save();
        }
        return settingsCollection;
    }

    // javadoc inherited
    public AttributeList getAttributes(String[] attributeNames) {
        // Returns what could be read: each failing name is logged and left out, so the result may
        // be shorter than the request.
        if (attributeNames == null) {
            throw new RuntimeOperationsException(
                    new IllegalArgumentException("attributeNames[] cannot be null"),
                    "Cannot call getAttributes with null attribute names");
        }
        AttributeList resultList = new AttributeList();
        if (attributeNames.length == 0) {
            return resultList;
        }
        for (String attributeName : attributeNames) {
            try {
                Object value = getAttribute(attributeName);
                resultList.add(new Attribute(attributeName, value));
            } catch (Exception ex) {
                getLogger().error("Exception during getAttributes", ex);
            }
        }
        return resultList;
    }

    // javadoc inherited
    public AttributeList setAttributes(AttributeList attributes) {
        // Sets every attribute first without saving, then saves each distinct collection once;
        // three attributes spread over two collections cause two saves. Failed attributes are
        // logged and left out of the result.
        if (attributes == null) {
            throw new RuntimeOperationsException(
                    new IllegalArgumentException("attributes[] cannot be null"),
                    "Cannot call getAttributes with null attribute names");
        }
        AttributeList resultList = new AttributeList();
        int numOfAttributes = attributes.size();
        if (numOfAttributes == 0) {
            return resultList;
        }
        // Because it is a set, several attributes in the same collection lead to a single save.
        Set<SettingsCollection> collectionsToSave = new HashSet<SettingsCollection>();
        for (int i = 0; i < numOfAttributes; i++) {
            // AttributeList does not use Generics, so explicit cast is REQUIRED
            Attribute attrib = (Attribute) attributes.get(i);
            try {
                collectionsToSave.add(setAttributeInternal(attrib, false));
                resultList.add(attrib);
            } catch (Exception ex) {
                getLogger().error("Exception during setAttributes", ex);
            }
        }
        // A save failure is thrown as RuntimeException after the in-memory values have already
        // changed, and collections after the failing one are not saved.
        try {
            for (SettingsCollection settingsCollection : collectionsToSave) {
                settingsCollection.save();
            }
        } catch (SettingsPersistenceException ex) {
            getLogger().error("Exception during setAttributes", ex);
            throw new RuntimeException(ex);
        }
        return resultList;
    }

    // javadoc inherited
    public synchronized Object invoke(String operationName, Object[] params,
            String[] signature) throws MBeanException, ReflectionException {
        // Finds the operation by name only and does not use the signature argument; operation
        // names are unique per component, so the name alone identifies it.
        if (operationName == null) {
            throw new RuntimeOperationsException(
                    new IllegalArgumentException("Operation name cannot be null"),
                    "Cannot call invoke with null operation name");
        }
        OperationDefinition operationDef = m_operationDefinitions == null
                ? null
                : m_operationDefinitions.get(operationName);
        if (operationDef == null) {
            throw new ReflectionException(new NoSuchMethodException(operationName),
                    "Cannot find the operation " + operationName);
        }
        int argCount =
                operationDef.m_parameterDefinitions == null
                        ? 0
                        : operationDef.m_parameterDefinitions.length;
        // The argument count must match exactly; getOpenProblems, for example, needs one Boolean.
        if (params.length != argCount) {
            throw new RuntimeOperationsException(new IllegalArgumentException(
                    "cannot invoke '" + operationName + "': " + "expecting " + argCount
                            + " parameters, got " + params.length),
                    "Wrong content for array Object[] params to invoke '"
                            + operationName + "' method");
        }
        try {
            // Cloned so that converting String arguments to NodeObject does not alter the caller's
            // array.
            params = params.clone();
            Class<?>[] parameterTypes = operationDef.m_method.getParameterTypes();
            for (int i = 0; i < params.length; i++) {
                params[i] = toNodeObject(params[i], parameterTypes[i]);
                // Null arguments skip validation. Any other argument is checked by its parameter
                // definition against the method's parameter class, using the two messages given
                // for any error it reports.
                if (params[i] != null) {
                    operationDef.m_parameterDefinitions[i].validate(params[i],
                            parameterTypes[i],
                            "Cannot invoke '" + operationName + "': " + "Argument " + i
                                    + " (" + params[i] + ")",
                            "Wrong content for array Object[] params to invoke '"
                                    + operationName + "' method");
                }
            }
            // A Class target marks a static method, so null is passed as the receiver.
            Object result = operationDef.m_method
                    .invoke(operationDef.m_targetObject instanceof Class
                            ? null
                            : operationDef.m_targetObject, params);
            // A NodeObject result is returned as XML text, matching its STRING open type.
            return result instanceof NodeObject
                    ? Node.writeToString(((NodeObject) result).getNode(), true)
                    : result;
        } catch (RuntimeOperationsException ex) {
            // Argument errors keep their JMX form. Every other failure, including an exception
            // thrown by the invoked method itself, is wrapped in MBeanException.
            throw ex;
        } catch (Exception ex) {
            throw new MBeanException(ex);
        }
    }

    /**
     * A NodeObject travels over JMX as its XML text, its STRING open type. So a String given for a
     * NodeObject is parsed into the tree of a new Document, which the receiver then owns.
     */
    private static Object toNodeObject(Object value, Class<?> type) {
        // Values other than Strings, and Strings meant for parameters or settings of other types,
        // pass through unchanged.
        if (!(value instanceof String) || type != NodeObject.class) {
            return value;
        }
        try {
            return new NodeObject(new Document().parseString((String) value));
        } catch (XMLException ex) {
            throw new RuntimeOperationsException(new IllegalArgumentException(ex.getMessage()),
                    "The value for a NodeObject is not XML");
        }
    }

    // javadoc inherited
    public MBeanInfo getMBeanInfo() {
        // Null while unregistered; registerComponentTree sets it.
        return m_ombInfo;
    }

    // end of DynamicMBean methods

    // ISettingsCollection, ISettingDefinition specific methods
    public Object getSettingValue(String name) {
        // Reads a setting directly, without the JMX write-only rule or the XML conversion; an
        // unknown name raises IllegalArgumentException.
        SettingDefinition settingDef = m_settingDefinitions.get(name);
        if (settingDef == null) {
            throw new IllegalArgumentException("Unknown setting name: '" + name + "'");
        }
        return settingDef.getValue();
    }

    void addSettingDefinition(String name, SettingDefinition settingDef)
            throws SettingDefinitionException {
        verifyNotRegistered();

        // putIfAbsent makes the check and the insert one atomic step on the synchronized map, so
        // of two definitions with the same name only the first is kept.
        if (m_settingDefinitions.putIfAbsent(name, settingDef) != null) {
            throw new SettingDefinitionException("Setting name '" + name
                    + "' is duplicate");
        }
    }

    // end of ISettingsCollection, ISettingDefinition

    /**
     * javadoc inherited
     * 
     * @see com.valmeren.management.IManagedComponent#getComponentImpl()
     */
    public Object getComponentImpl() {
        return m_componentImpl;
    }

    /**
     * javadoc inherited
     * 
     * @see com.valmeren.management.IManagedComponent#getParent()
     */
    public IManagedComponent getParent() {
        return m_parentComponent;
    }

    /**
     * Looks the class up in the table built at class load; an unmapped class aborts the definition
     * with the given message.
     */
    static OpenType getOpenType(Class clazz, String errorMessage) {
        OpenType openType = s_openTypeForClass.get(clazz);
        if (openType == null) {
            throw new ManagedComponentException(errorMessage);
        }
        return openType;
    }

    long getNotificationSequenceNumber() {
        // Returns 1, 2, 3 and so on for this component, shared across all of its alerts. It is
        // valid only after defineAlert has created the counter.
        return m_notificationSequenceNumber.incrementAndGet();
    }

    static CordysLogger getLogger() {
        return s_logger;
    }

    private synchronized void verifyNotRegistered() {
        // Registration freezes the MBeanInfo, so a later definition would not be visible over JMX;
        // it is refused instead.
        if (m_ombInfo != null) {
            throw new IllegalStateException("The managed component '"
                    + getName() + "' is already registered, so it cannot be modified anymore");
        }
    }

    private synchronized void removeSubComponent(ManagedComponent subComponent) {
        // Called by a child while it unregisters; the child is removed by its name.
        m_subComponents.remove(subComponent.getName());
    }

    static Locale getManagementLocale() {
        return s_managementLocale;
    }

    /**
     * Notifies this component's problem listeners, then recurses to the parent with the same
     * source component, so a raise on a leaf reaches the listeners of every ancestor up to the
     * root.
     */
    private void informProblemStatusChange(boolean isRaise,
            IManagedComponent managedComponent,
            IProblemDefinition problemDefinition,
            ILocalizableString message, Object[] arguments) {
        if (m_problemListeners != null) {
            Set<IProblemListenerInternal> problemListeners;
            synchronized (this) {
                // The snapshot is taken under the lock, and the listeners are called outside it,
                // as for detection events.
                problemListeners = new HashSet<IProblemListenerInternal>(m_problemListeners);
            }
            for (IProblemListenerInternal problemListener : problemListeners) {
                try {
                    if (isRaise) {
                        problemListener._onProblemRaise(managedComponent, problemDefinition,
                                message, arguments);
                    } else {
                        problemListener._onProblemClear(managedComponent, problemDefinition,
                                message, arguments);
                    }
                } catch (Exception ex) {
                    // A failing listener is logged, so the remaining listeners and the ancestors
                    // are still notified.
                    getLogger().error(
                            "Unexpected exception from problem listener when notifying on problem "
                                    + (isRaise ? "raise" : "clear"), ex);
                }
            }
        }
        if (m_parentComponent != null) {
            m_parentComponent.informProblemStatusChange(isRaise, managedComponent,
                    problemDefinition, message, arguments);
        }
    }

    /**
     * Used by the constructor for operations whose return open type is given directly, such as a
     * tabular type that the class table cannot supply. The parameter definitions must already
     * carry their open types.
     */
    private synchronized void defineOperation(String name,
            String description,
            String methodName,
            Object targetObject,
            OpenType returnType,
            ParameterDefinition[] parameterDefinitions,
            OperationImpact impact) {
        if (methodName == null) {
            methodName = name;
        }
        if (targetObject == null) {
            targetObject = m_componentImpl;
        }
        Class targetClass;
        int staticModifier;
        if (targetObject instanceof Class) {
            targetClass = (Class) targetObject;
            staticModifier = Modifier.STATIC;
        } else {
            targetClass = targetObject.getClass();
            staticModifier = 0;
        }
        Method method = getMethodForOperation(targetClass, staticModifier, methodName,
                parameterDefinitions);
        defineOperation(name, description, targetClass, method, targetObject, returnType,
                parameterDefinitions, impact);
    }

    /**
     * Final step of every definition path. It checks state, name, uniqueness and description,
     * validates each parameter against the method's parameter class, and then stores the
     * operation.
     */
    private synchronized void defineOperation(String name,
            String description,
            Class targetClass,
            Method method,
            Object targetObject,
            OpenType returnType,
            ParameterDefinition[] parameterDefinitions,
            OperationImpact impact) {
        verifyNotRegistered();
        validateName(name);
        if (m_operationDefinitions == null) {
            m_operationDefinitions = new HashMap<String, OperationDefinition>();
        }
        // Two definitions with the same name are refused, even if their methods differ.
        if (m_operationDefinitions.get(name) != null) {
            throw new ManagedComponentException("Duplicate operation name '"
                    + name + "'");
        }
        if (description == null) {
            throw new IllegalArgumentException("description cannot be null");
        }
        if (targetObject == null) {
            targetObject = m_componentImpl;
        }

        // Check for valid types of all the parameters of the method
        Class[] parameterClasses = method.getParameterTypes();
        // Definitions line up with the method's parameters by position. Each one is validated
        // against the class of the parameter in the same position, labelled 'parameter 0',
        // 'parameter 1' and so on in messages.
        for (int i = 0; i < parameterClasses.length; i++) {
            assert parameterDefinitions[i].getOpenType() != null;
            parameterDefinitions[i].validateDefinition(parameterClasses[i], "parameter "
                    + i, targetClass, method);
        }

        // OperationImpact is stored as its JMX integer impact for the MBeanInfo.
        m_operationDefinitions.put(name,
                new OperationDefinition(name, description, method, targetObject,
                        returnType, parameterDefinitions, impact.getJMXImpactValue()));
    }

    /**
     * Scans public methods only, inherited ones included, for the given name and parameter count.
     * Parameter types are not compared, so two overloads with the same count cannot both be
     * exposed. A match whose static modifier differs from the expected one fails at once.
     */
    private Method getMethodForOperation(Class targetClass,
            int staticModifier,
            String methodName,
            IParameterDefinition[] parameterDefinitions) {
        Method methodToReturn = null;
        int argCount = parameterDefinitions == null ? 0 : parameterDefinitions.length;
        for (Method method : targetClass.getMethods()) {
            if (method.getName().equals(methodName)
                    && method.getParameterTypes().length == argCount) {
                // Found a method with the same name and argument count
                if ((method.getModifiers() & Modifier.STATIC) != staticModifier) {
                    // A Class target whose method is an instance method is rejected, and so is an
                    // instance target whose method is static.
                    throw new ManagedComponentException("Method '" + methodName
                            + "' on class '" + targetClass.getName() + "' should be "
                            + (staticModifier == 0 ? "non-static" : "static"));
                }
                // A second method with the same name and parameter count makes the choice
                // ambiguous, so the definition fails.
                if (methodToReturn != null) {
                    throw new ManagedComponentException("Class " + targetClass.getName()
                            + " defines multiple static void methods named '" + methodName
                            + "' and " + argCount + " arguments");
                }
                methodToReturn = method;
            }
        }
        // No public method matched both the name and the count; non-public methods are not
        // considered.
        if (methodToReturn == null) {
            throw new ManagedComponentException("public method '" + methodName + "' with "
                    + argCount + " parameters cannot be found on class '"
                    + targetClass.getName() + "'");
        }
        return methodToReturn;
    }
}
