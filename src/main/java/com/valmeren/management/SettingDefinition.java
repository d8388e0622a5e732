package com.valmeren.management;

import com.valmeren.util.logger.CordysLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.management.ReflectionException;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenMBeanAttributeInfo;
import javax.management.openmbean.OpenMBeanAttributeInfoSupport;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

/**
 * A single component setting, published as an open MBean attribute that can always be written. Its
 * value is loaded lazily, and a hot setting also pushes each accepted value to its setter method.
 */
class SettingDefinition extends ValueDefinition implements ISettingDefinition
{
	static final boolean SETTINGS_ARE_READ_ONLY = false;

	private final SettingsCollection m_settingsCollection;
    private final OpenMBeanAttributeInfo m_attributeInfo;
    /**
     * Stays null until getValue resolves it or setValue assigns it. A null value counts as
     * unresolved, so every later read looks it up again.
     */
    private Object m_value;
    private final String m_legacyProperty;
    private final Method m_setterMethod;
    private final Object m_propertyImpl;

	/** All our logging goes here. */
    private static final CordysLogger s_settingsLogger = CordysLogger.getCordysLogger(SettingDefinition.class);

    private ManagedComponent m_managedComponent;

    private Class m_settingType;

    /**
     * Constructs definition of a new setting.
     *
     * @param managedComponent is the component the setting is for.
     * @param settingsCollection is the collection the setting is added to.
     * @param name specifies the name of the setting
     * @param settingType specifies the class of the type of the setting
     * @param description is the textual description of the setting.
     * @param isWriteOnly is set to true if the setting cannot be read, just modified. Read value of the nwrite only setting is null.
     * @param legacyProperty specifies the legacy base property used to obtain the initial value for tis setting.
     * @param defaultValue is value the setting wil have if the component is started for the very first time.
     * @param minValue is the minimum possible value of the setting.
     * @param maxValue is the maximum possible value of the setting.
     * @param setterMethod if non-null then the specified method that gets called
     *        with the new value of the setting when once the setting changes.
     * @param propertyImpl If setterMethod is non-null then this property contains the first
     *        argument of the method call, either an instance of the class that has the method as a virtual method, or the class instance if it is a static method.
     * @throws OpenDataException in case the type is not a legal OpenMBean object
	 */
	SettingDefinition(
	        ManagedComponent managedComponent,
            SettingsCollection settingsCollection,
	        String name,
	        Class settingType,
	        String description,
            boolean isWriteOnly,
	        String legacyProperty,
	        Object defaultValue,
	        Comparable minValue,
	        Comparable maxValue,
	        Method setterMethod,
	        Object propertyImpl
        )
        throws OpenDataException
	{
        // Min and max go to ValueDefinition, so setValue enforces them. Legal values are null in
        // this form.
        super(defaultValue, minValue, maxValue, null);

        assert managedComponent != null;
		assert settingsCollection != null;

		m_managedComponent = managedComponent;
		m_settingsCollection = settingsCollection;
		m_settingType = settingType;
        m_legacyProperty = legacyProperty;

        OpenType openType = ManagedComponent.getOpenType(settingType, "Setting '"+name+"' is illegal as its type ("+settingType+") is not an open type");

        // OpenMBeanAttributeInfoSupport throws OpenDataException if the default, min or max does
        // not fit openType. It also throws if the default lies outside min..max.
        m_attributeInfo = new OpenMBeanAttributeInfoSupport(
                name,
                description,
				openType,
                !isWriteOnly,           // readable
                true,                   // writable
                false,                  // isIs
                defaultValue,
                minValue,
                maxValue
        );

        m_setterMethod = setterMethod;
        m_propertyImpl = propertyImpl;
        if (m_setterMethod != null) {
            // The setter's single parameter type is the type that default, min and max must fit.
            // propertyImpl must be non-null whenever a setter is given. Its class is only used in
            // error messages.
            validateDefinition(m_setterMethod.getParameterTypes()[0], name, m_propertyImpl.getClass(), m_setterMethod);
        }
	}

	/**
	 * Constructs definition of a new setting.
	 *
	 * @param managedComponent is the component the setting is for.
	 * @param settingsCollection is the collection the setting is added to.
	 * @param name specifies the name of the setting
	 * @param settingType specifies the class of the type of the setting
	 * @param description is the textual description of the setting.
	 * @param isWriteOnly is set to true if the setting cannot be read, just modified. Read value of the nwrite only setting is null.
	 * @param legacyProperty specifies the legacy base property used to obtain the initial value for tis setting.
	 * @param defaultValue is value the setting wil have if the component is started for the very first time.
	 * @param legalValues contains all legal values for the setting.
	 * @param setterMethod if non-null then the specified method that gets called
	 *        with the new value of the setting when once the setting changes.
	 * @param propertyImpl If setterMethod is non-null then this property contains the first
	 *        argument of the method call, either an instance of the class that has the method as a virtual method, or the class instance if it is a static method.
	 * @throws OpenDataException in case the type is not a legal OpenMBean object
	 */
	SettingDefinition(
			ManagedComponent managedComponent,
	        SettingsCollection settingsCollection,
	        String name,
	        Class settingType,
	        String description,
            boolean isWriteOnly,
	        String legacyProperty,
	        Object defaultValue,
	        Object[] legalValues,
	        Method setterMethod,
	        Object propertyImpl
        )
        throws OpenDataException
	{
        // This form takes a list of allowed values, so min and max are always null.
        super(defaultValue, null, null, legalValues);

        assert managedComponent != null;
		assert settingsCollection != null;

		m_managedComponent = managedComponent;
		m_settingsCollection = settingsCollection;
		m_settingType = settingType;
        m_legacyProperty = legacyProperty;

        OpenType openType = ManagedComponent.getOpenType(settingType, "Setting '"+name+"' is illegal as its type ("+settingType+") is not an open type");

        // This OpenMBeanAttributeInfoSupport form requires the default, when given, to be one of
        // legalValues.
        m_attributeInfo = new OpenMBeanAttributeInfoSupport(
                name,
                description,
				openType,
                !isWriteOnly,          // readable
                true,                  // writable
                false,                 // isIs
                defaultValue,
                legalValues
        );

        m_setterMethod = setterMethod;
        m_propertyImpl = propertyImpl;
        if (m_setterMethod != null) {
            validateDefinition(m_setterMethod.getParameterTypes()[0], name, m_propertyImpl.getClass(), m_setterMethod);
        }
	}

    /**
     * @return the current value of the setting.
     */
    public synchronized Object getValue()
    {
        // Sources are tried in a fixed order: the persistence store, then the legacy property,
        // then the declared default. The method is synchronized, so concurrent first reads resolve
        // only once. If all three give null, null is returned and the lookup is repeated on the
        // next call.
        if (m_value == null) {
            m_value = m_settingsCollection.getPersistenceHandler().getSettingValue(this);
        }
        if (m_value == null && m_legacyProperty != null) {
            m_value = getLegacyValue();
        }
        if (m_value == null) {
            m_value = m_attributeInfo.getDefaultValue();
        }
        return m_value;
    }

    /**
     * @return name of this setting.
     */
    public String getName() {
        return m_attributeInfo.getName();
    }

    /**
     * Given a string representation of the value for the setting, converts it into
     * a typed value matching the type of this setting.
     * @param stringValue
     * @param defaultValue
     * @return the typed value obtained by parsing the String.
     */
    public Object getTypedValueFromString(String stringValue, Object defaultValue)
	{
		OpenType openType = m_attributeInfo.getOpenType();
        // A null string yields the caller's default. This covers a legacy provider that reports an
        // undefined property as null.
        if (stringValue == null) {
            return defaultValue;
        }
        if (openType.equals(SimpleType.STRING)) {
            return stringValue;
        }
        if (openType.equals(SimpleType.BOOLEAN)) {
            // Any text other than "true" (case ignored) gives false. The numeric cases below throw
            // NumberFormatException on text that is not a number.
            return new Boolean(stringValue);
        }
        if (openType.equals(SimpleType.INTEGER)) {
            return new Integer(stringValue);
        }
        if (openType.equals(SimpleType.LONG)) {
            return new Long(stringValue);
        }
        if (openType.equals(SimpleType.SHORT)) {
            return new Short(stringValue);
        }
        if (openType.equals(SimpleType.BYTE)) {
            return new Byte(stringValue);
        }
        // Other open types, such as double, float or date, cannot be read from a legacy property.
        throw new IllegalArgumentException("Conversion for open type "+openType.getClassName()+" not supported");
    }

    /**
     * @return the collection of settings this setting is part of.
     */
    public ISettingsCollection getSettingsCollection()
    {
        return m_settingsCollection;
    }

	/**
	 * @return the class of the type of this setting.
	 */
    public Class getType() {
        return m_settingType;
    }    

    /**
     * Modifies the value of the setting and optionally notifies the component of a settings change.
     * @param value is the value to set this setting to. 
     * @throws ReflectionException
     */
    synchronized void setValue(Object value) throws ReflectionException
    {
        // m_value may still be null here if the setting was never read.
        if (s_settingsLogger.isInfoEnabled()) {
            s_settingsLogger.info("Modifying the value of the setting '"+m_attributeInfo.getName()+"' on component '"+m_managedComponent.getFullName()+"' from '"+m_value+"' into '"+value+"'");
        }

        // No formal class is passed, so only min/max and legal values are checked here, not the
        // type.
        validate(value, null, "The proposed value ("+value+")", "Illegal value for the attribute.");

        // The value is stored before the setter runs. If the setter throws, the new value stays in
        // place. Nothing is persisted here.
        m_value = value;

        if (m_setterMethod != null) {
            try {
                // For a static setter m_propertyImpl is a Class, and Method.invoke ignores the
                // target.
                m_setterMethod.invoke(m_propertyImpl, value);
            } catch (IllegalAccessException e) {
                s_settingsLogger.error("Failed to save the setting '"+m_attributeInfo.getName()+"' on component '"+m_managedComponent.getFullName()+"'", e);
                throw new ReflectionException(e);
            } catch (InvocationTargetException e) {
                s_settingsLogger.error("Failed to save the setting '"+m_attributeInfo.getName()+"' on component '"+m_managedComponent.getFullName()+"'", e);
                throw new ReflectionException(e);
            }
        }
    }

    /**
     * @return This setting as the MBean attribute info.
     */
    OpenMBeanAttributeInfo getAttributeInfo() {
        return m_attributeInfo;
    }

    /**
     * @return the initial value for this setting obtained from the registered legacy setting provider.
     */
    private Object getLegacyValue()
    {
        // The expected format is "prefix:name". For example, "WCPProp:foo" gives prefix "WCPProp:"
        // and name "foo". Only the first colon splits, so "a:b:c" gives "a:" and "b:c".
        int colonPos = m_legacyProperty.indexOf(':');
        if (colonPos == -1 || colonPos == 0 || colonPos == m_legacyProperty.length()-1) {
            throw new IllegalStateException("legacyProperty '" + m_legacyProperty + "' should contain ':', which should neither be the first character nor the last one");
        }

        String prefix = m_legacyProperty.substring(0, colonPos+1);
        String propertyName = m_legacyProperty.substring(colonPos+1);

        // The prefix keeps its colon, so providers must be registered under a key ending in ':'.
        ILegacySettingProvider legacyPropertyProvider = ((ManagedComponent) m_settingsCollection.getManagedComponent()).getLegacyPropertyProvider(prefix);
        if (legacyPropertyProvider == null) {
            throw new IllegalStateException("No legacy property provider defined for prefix '"+prefix+"'");
        }

        Object defaultValue = m_attributeInfo.getDefaultValue();
        // A provider that returns null leads to the declared default.
        return getTypedValueFromString(legacyPropertyProvider.getPropertyValue(propertyName), defaultValue);
    }

	boolean isWriteOnly() {
		return !m_attributeInfo.isReadable();
	}
}
