package com.valmeren.management;

import com.valmeren.localization.ILocalizableString;
import com.valmeren.management.counters.internal.CounterManagementHelper;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.management.openmbean.OpenDataException;

/**
 * Each component (and each component instance for multi-instance components) has a collection of
 * settings that get persisted to a dedicated place. The collection allows
 * two types of settings:
 * <li><b>Hot settingDefinition:</b> As soon as the value of such a sttings changes the component gets
 * notified when you specify method to get notified.</li>
 * <li><b>Cold settingDefinition:</b> On such settingDefinition no method to notify a component is specified. 
 * Component having a cold settingDefinition defines to get information about new value when a needed.
 * </li>
 * <p/> 
 * Implementation class for @link{ISettingsCollection}.
 *
 */
class SettingsCollection implements ISettingsCollection
{
    private final ManagedComponent m_managedComponent;
    private final ISettingsPersistenceHandler m_persistenceHandler;
    /**
     * A synchronized wrapper, so adds and removes from different threads are serialized per call.
     */
    private final List<ISettingDefinition> m_settingDefinitions = Collections.synchronizedList(new ArrayList<ISettingDefinition>());


	/**
	 * Constructs and populates the settings collection that belongs to a managed component.
     *
	 * @param managedComponent is the component for which we're managing the settings
	 * @param persistenceHandler is the persistence handler for this collection
	 * @throws SettingsPersistenceException in case the settings failed to load from persistence store.
	 */
	SettingsCollection(
            ManagedComponent managedComponent,
            ISettingsPersistenceHandler persistenceHandler
        )
        throws SettingsPersistenceException
	{
        assert managedComponent != null;
        assert persistenceHandler != null;

		m_managedComponent = managedComponent;

        m_persistenceHandler = persistenceHandler;
        // Loading happens here, before any setting is defined. Each definition's first getValue
        // can then find its stored value.
        if (m_persistenceHandler != null) {
            m_persistenceHandler.load();
        }
	}


	public Iterator<ISettingDefinition> iterator() {
		// A read-only copy, taken under the list's lock, so callers cannot add or remove definitions
		// without going through this collection, and a define or remove on another thread does not
		// disturb the iteration.
		return Collections.unmodifiableCollection(new ArrayList<ISettingDefinition>(m_settingDefinitions)).iterator();
	}

    /**
     * Defines new Hot setting for this component.
     *
     * @param name specifies the name of the setting.
     * @param description is the textual description of the setting.
     * @param propertyImplName specifies the name of the bean property or the method that represents the setting. If null, then the same name as the setting is used.
     * @param propertyImpl If non-null then this property specifies the object or class that implements the property setter.
     * @param legacyProperty specifies the legacy property to obtain the value from in case the setting has not been defined in JMX store.
     * @return the value of the defined setting as it is in the properties store.
     */
    public Object defineHotSetting(
		  String name,
          String description,
          String propertyImplName,
          Object propertyImpl,
          String legacyProperty
    )
    {
        // No default and no constraints. If neither persistence nor the legacy property has a
        // value, the setting reads as null.
        return defineHotSettingInternal(
                name,
                description,
                false,
                propertyImplName,
                propertyImpl,
                legacyProperty,
                null,
                null,
                null,
                null
        );
    }

    /**
     * Defines new Hot setting for this component.
     *
     * @param name specifies the name of the setting.
     * @param description is the textual description of the setting.
     * @param propertyImplName specifies the name of the bean property or the method that represents the setting. If null, then the same name as the setting is used.
     * @param propertyImpl If non-null then this property specifies the object or class that implements the property setter.
     * @param legacyProperty specifies the legacy property to obtain the value from in case of setting has not been defined in JMX store.
     * @param defaultValue is value the setting will have if the component is started for the very first time.
     * @return the value of the defined setting as it is in the properties store.
     */
    public Object defineHotSetting(
		  String name,
          String description,
          String propertyImplName,
          Object propertyImpl,
          String legacyProperty,
          Object defaultValue
    )
    {
		// Only a default, no range or legal values.
		return defineHotSettingInternal(
                name,
                description,
                false,
                propertyImplName,
                propertyImpl,
                legacyProperty,
                defaultValue,
                null,
                null,
                null
        );
    }

    /**
     * Defines new Hot setting for this component.
     *
     * @param name specifies the name of the setting.
     * @param description is the textual description of the setting.
     * @param propertyImplName specifies the name of the bean property or the method that represents the setting. If null, then the same name as the setting is used.
     * @param propertyImpl If non-null then this property specifies the object or class that implements the property setter.
     * @param legacyProperty specifies the legacy property to obtain the value from in case of setting has not been defined in JMX store.
     * @param defaultValue is value the setting will have if the component is started for the very first time.
     * @param minValue is the minimum value the setting can have.
     * @param maxValue is the maximum value the setting can have.
     * @return the value of the defined setting as it is in the properties store.
     */
    public Object defineHotSetting(
		  String name,
          String description,
          String propertyImplName,
          Object propertyImpl,
          String legacyProperty,
          Object defaultValue,
          Comparable minValue,
          Comparable maxValue
    )
    {
		// Min and max must fit the setter's parameter type. The default must lie between them, or
		// the definition fails.
		return defineHotSettingInternal(
                name,
                description,
                false,
                propertyImplName,
                propertyImpl,
                legacyProperty,
                defaultValue,
                null,
                minValue,
                maxValue
        );
    }

    /**
     * Defines new Hot setting for this component.
     *
     * @param name specifies the name of the setting.
     * @param description is the textual description of the setting.
     * @param propertyImplName specifies the name of the bean property or the method that represents the setting. If null, then the same name as the setting is used.
     * @param propertyImpl If non-null then this property specifies the object or class that implements the property setter.
     * @param legacyProperty specifies the legacy property to obtain the value from in case of setting has not been defined in JMX store.
     * @param defaultValue is value the setting will have if the component is started for the very first time.
     * @param legalValues is the list of all legal values the setting can have.
     * @return the value of the defined setting as it is in the properties store.
     */
    public Object defineHotSetting(
		  String name,
          String description,
          String propertyImplName,
          Object propertyImpl,
          String legacyProperty,
          Object defaultValue,
          Object[] legalValues
    )
    {
		// Legal values are used instead of a range. The default must be one of them.
		return defineHotSettingInternal(
                name,
                description,
                false,
                propertyImplName,
                propertyImpl,
                legacyProperty,
                defaultValue,
                legalValues,
                null,
                null
        );
    }

    /**
     * Defines new write only Hot setting for this component.
     *
     * @param name specifies the name of the setting.
     * @param description is the textual description of the setting.
     * @param propertyImplName specifies the name of the bean property or the method that represents the setting. If null, then the same name as the setting is used.
     * @param propertyImpl If non-null then this property specifies the object or class that implements the property setter.
     * @param legacyProperty specifies the legacy property to obtain the value from in case of setting has not been defined in JMX store.
     * @return the value of the defined setting as it is in the properties store.
     */
    public Object defineWriteOnlyHotSetting(
		  String name,
          String description,
          String propertyImplName,
          Object propertyImpl,
          String legacyProperty
    )
    {
		// Defined as write-only, so the attribute is not readable over JMX.
		return defineHotSettingInternal(
                name,
                description,
                true,
                propertyImplName,
                propertyImpl,
                legacyProperty,
                null,
                null,
                null,
                null
        );
    }

    /**
     * Defines a new Cold settingDefinition for this component. 
     *
	 * @param name specifies then ame of the settingDefinition .
	 * @param description is the textual description of the setting.
	 * @param legacyProperty specifies the legacy property to obtain the value from in case of setting has not been defined in JMX store.
     * @param propertyType is class of the type of the property.
     * @return the value of the defined setting as it is in the properties store.
     */
	public Object defineColdSetting(
		  String name,
		  String description,
		  String legacyProperty,
		  Class propertyType)
    {
		// No default exists to take the type from, so the type must be passed explicitly.
		return defineColdSettingInternal(
				name,
				description,
				false,
				legacyProperty,
				null,
				null,
				null,
				null,
                propertyType
		);
    }

    /**
    * Defines a new Cold settingDefinition for this component.
    *
     * @param name specifies then ame of the settingDefinition .
     * @param description is the textual description of the setting.
     * @param legacyProperty specifies the legacy property to obtain the value from in case of setting has not been defined in JMX store.
     * @param defaultValue is value the setting will have if the component is started for the very first time.
     * @return the value of the defined setting as it is in the properties store.
     */
	public Object defineColdSetting(
		  String name,
		  String description,
		  String legacyProperty,
		  Object defaultValue)
    {
		// The default's runtime class becomes the setting type; for example, Integer 5 gives
		// Integer.class. A null default leaves nothing to derive it from.
		if (defaultValue == null) {
			throw new IllegalArgumentException("defaultValue cannot be null");
		}

		return defineColdSettingInternal(
				name,
				description,
				false,
				legacyProperty,
				defaultValue,
				null,
				null,
				null,
				defaultValue.getClass()
		);
    }


    /**
  * Defines a new Cold settingDefinition for this component.
          *
          * @param name specifies then ame of the settingDefinition .
          * @param description is the textual description of the setting.
          * @param legacyProperty specifies the legacy property to obtain the value from in case of setting has not been defined in JMX store.
          * @param defaultValue is value the setting will have if the component is started for the very first time.
          * @param minValue is the minimum value the setting can have.
          * @param maxValue is the maximum value the setting can have.
          * @return the value of the defined setting as it is in the properties store.
          */
	public Object defineColdSetting(
		  String name,
		  String description,
		  String legacyProperty,
		  Object defaultValue,
		  Comparable minValue,
		  Comparable maxValue)
    {
		// The range bounds must be comparable with values of the default's class.
		if (defaultValue == null) {
			throw new IllegalArgumentException("defaultValue cannot be null");
		}

		return defineColdSettingInternal(
				name,
				description,
				false,
				legacyProperty,
				defaultValue,
				null,
				minValue,
				maxValue,
				defaultValue.getClass()
		);
    }


    /**
  * Defines a new Cold settingDefinition for this component.
          *
          * @param name specifies then ame of the settingDefinition .
          * @param description is the textual description of the setting.
          * @param legacyProperty specifies the legacy property to obtain the value from in case of setting has not been defined in JMX store.
          * @param defaultValue is value the setting will have if the component is started for the very first time.
          * @param legalValues is the list of all legal values the setting can have.
          * @return the value of the defined setting as it is in the properties store.
          */
	public Object defineColdSetting(
		  String name,
		  String description,
		  String legacyProperty,
		  Object defaultValue,
		  Object[] legalValues
    )
    {
		if (defaultValue == null) {
			throw new IllegalArgumentException("defaultValue cannot be null");
		}

		// The default's class is the type, so legal values of another class never pass the equals
		// check.
		return defineColdSettingInternal(
				name,
				description,
				false,
				legacyProperty,
				defaultValue,
				legalValues,
				null,
				null,
				defaultValue.getClass()
		);
    }

    /**
	 * Defines new write only cold setting for this component.
	 *
	 * @param name specifies the name of the setting.
	 * @param description is the textual description of the setting.
	 * @param legacyProperty specifies the legacy property to obtain the value from in case of setting has not been defined in JMX store.
     * @param propertyType is class of the type of the property.
     * @return the value of the defined settings as it is in the properties store.
     */
	public Object defineWriteOnlyColdSetting(
		  String name,
		  String description,
		  String legacyProperty,
		  Class propertyType)
    {
		// Write-only cold setting. The type is given because there is no default.
		return defineColdSettingInternal(
				name,
				description,
				true,
				legacyProperty,
				null,
				null,
				null,
				null,
                propertyType
		);
    }

	/**
	 * Defines new Hot setting for this component.
	 *
	 * @param name specifies the name of the setting.
	 * @param description is the localizable string of the setting description.
	 * @param propertyImplName specifies the name of the bean property or the method that represents the setting. If null, then the same name as the setting is used.
	 * @param propertyImpl If non-null then this property specifies the object or class that implements the property setter.
	 * @param legacyProperty specifies the legacy property to obtain the value from in case the setting has not been defined in JMX store.
	 * @return the value of the defined setting as it is in the properties store.
	 */
	public Object defineHotSetting(
			String name,
			ILocalizableString description,
			String propertyImplName,
			Object propertyImpl,
			String legacyProperty
	)
	{
		// The description is resolved once, here, in the management locale. A later change of
		// locale does not update it.
		return defineHotSettingInternal(
				name,
				description.getMessage(ManagedComponent.getManagementLocale()),
				false,
				propertyImplName,
				propertyImpl,
				legacyProperty,
				null,
				null,
				null,
				null
		);
	}


	/**
	 * Defines new Hot setting for this component.
	 *
	 * @param name specifies the name of the setting.
	 * @param description is the localizable string of the setting description.
	 * @param propertyImplName specifies the name of the bean property or the method that represents the setting. If null, then the same name as the setting is used.
	 * @param propertyImpl If non-null then this property specifies the object or class that implements the property setter.
	 * @param legacyProperty specifies the legacy property to obtain the value from in case the setting has not been defined in JMX store.
	 * @param defaultValue is value the setting will have if the component is started for the very first time.
	 * @return the value of the defined setting as it is in the properties store.
	 */
	public Object defineHotSetting(
			String name,
			ILocalizableString description,
			String propertyImplName,
			Object propertyImpl,
			String legacyProperty,
			Object defaultValue
	)
	{
		return defineHotSettingInternal(
				name,
				description.getMessage(ManagedComponent.getManagementLocale()),
				false,
				propertyImplName,
				propertyImpl,
				legacyProperty,
				defaultValue,
				null,
				null,
				null
		);
	}


	/**
	 * Defines new Hot setting for this component.
	 *
	 * @param name specifies the name of the setting.
	 * @param description is the localizable string of the setting description.
	 * @param propertyImplName specifies the name of the bean property or the method that represents the setting. If null, then the same name as the setting is used.
	 * @param propertyImpl If non-null then this property specifies the object or class that implements the property setter.
	 * @param legacyProperty specifies the legacy property to obtain the value from in case the setting has not been defined in JMX store.
	 * @param defaultValue is value the setting will have if the component is started for the very first time.
	 * @param minValue is the minimum value the setting can have.
	 * @param maxValue is the maximum value the setting can have.
	 * @return the value of the defined setting as it is in the properties store.
	 */
	public Object defineHotSetting(
			String name,
			ILocalizableString description,
			String propertyImplName,
			Object propertyImpl,
			String legacyProperty,
			Object defaultValue,
			Comparable minValue,
			Comparable maxValue
	)
	{
		return defineHotSettingInternal(
				name,
				description.getMessage(ManagedComponent.getManagementLocale()),
				false,
				propertyImplName,
				propertyImpl,
				legacyProperty,
				defaultValue,
				null,
				minValue,
				maxValue
		);
	}


	/**
	 * Defines new Hot setting for this component.
	 *
	 * @param name specifies the name of the setting.
	 * @param description is the localizable string of the setting description.
	 * @param propertyImplName specifies the name of the bean property or the method that represents the setting. If null, then the same name as the setting is used.
	 * @param propertyImpl If non-null then this property specifies the object or class that implements the property setter.
	 * @param legacyProperty specifies the legacy property to obtain the value from in case of setting has not been defined in JMX store.
	 * @param defaultValue is value the setting will have if the component is started for the very first time.
	 * @param legalValues is the list of all legal values the setting can have.
	 * @return the value of the defined setting as it is in the properties store.
	 */
	public Object defineHotSetting(
			String name,
			ILocalizableString description,
			String propertyImplName,
			Object propertyImpl,
			String legacyProperty,
			Object defaultValue,
			Object[] legalValues
	)
	{
		return defineHotSettingInternal(
				name,
				description.getMessage(ManagedComponent.getManagementLocale()),
				false,
				propertyImplName,
				propertyImpl,
				legacyProperty,
				defaultValue,
				legalValues,
				null,
				null
		);
	}

	/**
	 * Defines new write only Hot setting for this component.
	 *
	 * @param name specifies the name of the setting.
	 * @param description is the localizable string of the setting description.
	 * @param propertyImplName specifies the name of the bean property or the method that represents the setting. If null, then the same name as the setting is used.
	 * @param propertyImpl If non-null then this property specifies the object or class that implements the property setter.
	 * @param legacyProperty specifies the legacy property to obtain the value from in case of setting has not been defined in JMX store.
	 * @return the value of the defined setting as it is in the properties store.
	 */
	public Object defineWriteOnlyHotSetting(
			String name,
			ILocalizableString description,
			String propertyImplName,
			Object propertyImpl,
			String legacyProperty
	)
	{
		return defineHotSettingInternal(
				name,
				description.getMessage(ManagedComponent.getManagementLocale()),
				true,
				propertyImplName,
				propertyImpl,
				legacyProperty,
				null,
				null,
				null,
				null
		);
	}

	/**
	 * Defines a new Cold settingDefinition for this component.
	 *
	 * @param name specifies then ame of the settingDefinition .
	 * @param description is the localizable string of the setting description.
	 * @param legacyProperty specifies the legacy property to obtain the value from in case of setting has not been defined in JMX store.
	 * @param propertyType is class of the type of the property.
	 * @return the value of the defined setting as it is in the properties store.
	 */
	@Override
	public Object defineColdSetting(String name, ILocalizableString description, String legacyProperty, Class propertyType) {
		// Same as the String-description form, with the text resolved in the management locale at
		// definition time.
		return defineColdSettingInternal(
				name,
				description.getMessage(ManagedComponent.getManagementLocale()),
				false,
				legacyProperty,
				null,
				null,
				null,
				null,
				propertyType
		);
	}


	/**
	 * Defines a new Cold settingDefinition for this component.
	 *
	 * @param name specifies then ame of the settingDefinition .
	 * @param description is the localizable string of the setting description.
	 * @param legacyProperty specifies the legacy property to obtain the value from in case of setting has not been defined in JMX store.
	 * @param defaultValue is value the setting will have if the component is started for the very first time.
	 * @return the value of the defined setting as it is in the properties store.
	 */
	@Override
	public Object defineColdSetting(String name, ILocalizableString description, String legacyProperty, Object defaultValue) {
		if (defaultValue == null) {
			throw new IllegalArgumentException("defaultValue cannot be null");
		}

		return defineColdSettingInternal(
				name,
				description.getMessage(ManagedComponent.getManagementLocale()),
				false,
				legacyProperty,
				defaultValue,
				null,
				null,
				null,
				defaultValue.getClass()
		);
	}


	/**
	 * Defines a new Cold settingDefinition for this component.
	 *
	 * @param name specifies then ame of the settingDefinition .
	 * @param description is the localizable string of the setting description.
	 * @param legacyProperty specifies the legacy property to obtain the value from in case of setting has not been defined in JMX store.
	 * @param defaultValue is value the setting will have if the component is started for the very first time.
	 * @param minValue is the minimum value the setting can have.
	 * @param maxValue is the maximum value the setting can have.
	 * @return the value of the defined setting as it is in the properties store.
	 */
	@Override
	public Object defineColdSetting(String name, ILocalizableString description, String legacyProperty, Object defaultValue, Comparable minValue, Comparable maxValue) {
		if (defaultValue == null) {
			throw new IllegalArgumentException("defaultValue cannot be null");
		}

		return defineColdSettingInternal(
				name,
				description.getMessage(ManagedComponent.getManagementLocale()),
				false,
				legacyProperty,
				defaultValue,
				null,
				minValue,
				maxValue,
				defaultValue.getClass()
		);
	}


	/**
	 * Defines a new Cold settingDefinition for this component.
	 *
	 * @param name specifies then ame of the settingDefinition .
	 * @param description is the localizable string of the setting description.
	 * @param legacyProperty specifies the legacy property to obtain the value from in case of setting has not been defined in JMX store.
	 * @param defaultValue is value the setting will have if the component is started for the very first time.
	 * @param legalValues is the list of all legal values the setting can have.
	 * @return the value of the defined setting as it is in the properties store.
	 */
	@Override
	public Object defineColdSetting(String name, ILocalizableString description, String legacyProperty, Object defaultValue, Object[] legalValues) {
		if (defaultValue == null) {
			throw new IllegalArgumentException("defaultValue cannot be null");
		}

		return defineColdSettingInternal(
				name,
				description.getMessage(ManagedComponent.getManagementLocale()),
				false,
				legacyProperty,
				defaultValue,
				legalValues,
				null,
				null,
				defaultValue.getClass()
		);
	}

	/**
	 * Defines new write only cold setting for this component.
	 *
	 * @param name specifies the name of the setting.
	 * @param description is the localizable string of the setting description.
	 * @param legacyProperty specifies the legacy property to obtain the value from in case of setting has not been defined in JMX store.
	 * @param propertyType is class of the type of the property.
	 * @return the value of the defined settings as it is in the properties store.
	 */
	@Override
	public Object defineWriteOnlyColdSetting(String name, ILocalizableString description, String legacyProperty, Class propertyType) {
		return defineColdSettingInternal(
				name,
				description.getMessage(ManagedComponent.getManagementLocale()),
				true,
				legacyProperty,
				null,
				null,
				null,
				null,
				propertyType
		);
	}

	/**
     * Defines new Hot setting for this component.
     *
     * @param name specifies the name of the setting.
     * @param description is the textual description of the setting.
     * @param isWriteOnly is set to true if the setting cannot be read, just modified. Read value of the nwrite only setting is null.
     * @param propertyImplName specifies the name of the bean property or the method that represents the setting. If null, then the same name as the setting is used.
     * @param propertyImpl If non-null then this property specifies the object or class that implements the property setter.
     * @param legacyProperty specifies the legacy property to obtain the value from in case the setting has not been defined in JMX store.
     * @param defaultValue is value the setting will have if the component is started for the very first time.
     * @param legalValues contains all legal values for the setting.
     * @param minValue is the minimum value the setting can have.
     * @param maxValue is the maximum value the setting can have.
     * @return the value of the defined setting as it is in the properties store.
     */
	private Object defineHotSettingInternal(
		  String name,
          String description,
          boolean isWriteOnly,
          String propertyImplName,
          Object propertyImpl,
          String legacyProperty,
          Object defaultValue,
          Object[] legalValues,
          Comparable minValue,
          Comparable maxValue
    )
    {
		// The type is passed as null because it is taken from the setter's parameter type.
		return defineSettingInternal(
		        true,
                name,
                description,
                isWriteOnly,
                propertyImplName,
                propertyImpl,
                legacyProperty,
                defaultValue,
                legalValues,
                minValue,
                maxValue,
                null
        );
    }

    /**
     * Defines a new cold settingDefinition for this component.
     *
     * @param name specifies then ame of the settingDefinition .
     * @param description is the textual description of the setting.
     * @param isWriteOnly is set to true if the setting cannot be read, just modified. Read value of the nwrite only setting is null.
     * @param legacyProperty specifies the legacy property to obtain the initial value from in case the setting has not been defined in JMX store.
     * @param defaultValue is value the setting will have if the component is started for the very first time.
     * @param legalValues contains all legal values for the setting.
     * @param minValue is the minimum value the setting can have.
     * @param maxValue is the maximum value the setting can have.
     * @param propertyType is class of the type of the property.
     * @return the value of the defined setting as it is in the properties store.
     */
    private Object defineColdSettingInternal(
            String name,
            String description,
            boolean isWriteOnly,
            String legacyProperty,
            Object defaultValue,
            Object[] legalValues,
            Comparable minValue,
            Comparable maxValue,
            Class propertyType
    )
    {
        // A cold setting has no setter. A new value is only stored and read back later, so the
        // type must come from the caller.
        return defineSettingInternal(
            false,
            name,
            description,
            isWriteOnly,
            null,  // propertyImplName
            null,  // propertyImpl
            legacyProperty,
            defaultValue,
            legalValues,
            minValue,
            maxValue,
            propertyType
        );
    }


    /**
     * Defines a new settingDefinition for this component.
     * @param isHot set to true to create Hot setting or false to create cold setting.
     * @param name specifies then ame of the settingDefinition .
     * @param description is the textual description of the setting.
     * @param isWriteOnly is set to true if the setting cannot be read, just modified. Read value of the nwrite only setting is null.
     * @param propertyImplName specifies the name of the bean property or the method that represents the setting. If null, then the same name as the setting is used.
     * @param propertyImpl If non-null then this property specifies the object or class that implements the property setter.
     * @param legacyProperty specifies the legacy property to obtain the initial value from in case the setting has not been defined in JMX store.
     * @param defaultValue is value the setting will have if the component is started for the very first time.
     * @param legalValues contains all legal values for the setting.
     * @param minValue is the minimum value the setting can have.
     * @param maxValue is the maximum value the setting can have.
     * @param propertyType is class of the type of the property, applicable only in case of cold setting.
     * @return the value of the defined setting.
     */
    private Object defineSettingInternal(
		  boolean isHot,
          String name,
          String description,
          boolean isWriteOnly,
          String propertyImplName,
          Object propertyImpl,
          String legacyProperty,
          Object defaultValue,
          Object[] legalValues,
          Comparable minValue,
          Comparable maxValue,
          Class propertyType
    )
	{
        try {
			// Any exception thrown below, checked or unchecked, ends up wrapped in
			// ManagedComponentException by the outer catch. This includes
			// SettingDefinitionException.
			ManagedComponent.validateName(name);

			// Names starting with "ctr_" are refused for settings.
			if (name.startsWith(CounterManagementHelper.CTR_ATTR_NAME_PREFIX)) {
				throw new SettingDefinitionException("Setting name ("+name+") cannot start with '"+CounterManagementHelper.CTR_ATTR_NAME_PREFIX+"'");
			}

            Method setterMethod = null;
            if (isHot) {
                // When no property name is given, the setter is looked up by the setting name
                // itself.
                if (propertyImplName == null) {
    				// Default name for the property is the name of the attribute
    				propertyImplName = name;
    			}
                // Without an explicit implementer, the setter must be on the managed component.
                if (propertyImpl == null) {
                    // Default is to put the property implementation at the managed component instance itself.
                    propertyImpl = getManagedComponent();
                }

                Class propertyClass;
            	// Find the property setter
            	if (propertyImpl instanceof Class) {
            		// If property is in a class, find the public static void setProperty(x) method
            		propertyClass = (Class) propertyImpl;
            		// For example, "maxThreads" gives "setMaxThreads". An empty property name
            		// makes charAt throw.
            		String methodName = "set" + Character.toUpperCase(propertyImplName.charAt(0)) + propertyImplName.substring(1);
            		Method[] methods = propertyClass.getMethods();
            		// getMethods covers only public methods, inherited ones included. A non-public
            		// static setter is never found.
            		for (Method method : methods) {
            			if (method.getName().equals(methodName) &&
            				method.getReturnType() == Void.TYPE &&
            				method.getParameterTypes().length == 1 &&
            				(method.getModifiers() & Modifier.STATIC) != 0)
            			{
            				// Several public static one-argument void methods with this name would
            				// make the choice ambiguous, so they are rejected.
            				if (setterMethod != null) {
            					throw new SettingDefinitionException("Class " + propertyClass.getName() + " defines multiple static void methods named '" + methodName + "' and one argument");
            				}
            				setterMethod = method;
            			}
            		}
            	}
            	else {
            		// In all other cases, the property is in the class, with the name
            		// of the attribute as the property name.
            		propertyClass = propertyImpl.getClass();
            		// Property names follow bean introspection: setMaxThreads maps to
            		// "maxThreads", and setURL maps to "URL". Static methods are not bean
            		// properties, so an instance implementer needs an instance setter.
            		PropertyDescriptor[] propertyDescriptors = Introspector.getBeanInfo(propertyClass).getPropertyDescriptors();
            		for (PropertyDescriptor propertyDescriptor : propertyDescriptors) {
            			if (propertyDescriptor.getName().equals(propertyImplName))
            			{
            				// The first matching descriptor that has a write method wins. A
            				// read-only match is skipped.
            				setterMethod = propertyDescriptor.getWriteMethod();
            				if (setterMethod != null) {
            					break;
            				}
            			}
            		}
            	}
                if (setterMethod == null) {
    				throw new SettingDefinitionException("Setter method for property '" + propertyImplName + "' cannot be found on class '" + propertyClass.getName() + "'");
    			}
                // For hot settings, the setter's parameter type always decides the type. Any
                // propertyType passed in is replaced.
                propertyType = setterMethod.getParameterTypes()[0];
            }

			SettingDefinition settingDef;
            try {
				// When legal values are given, min and max are dropped, because that constructor
				// takes no range.
				if (legalValues == null) {
					settingDef = new SettingDefinition(
                            m_managedComponent,
                            this,
							name,
							propertyType,
                            description,
                            isWriteOnly,
							legacyProperty,
							defaultValue,
							minValue,
							maxValue,
							setterMethod,
							propertyImpl
					);
				}
				else {
					settingDef = new SettingDefinition(
                            m_managedComponent,
                            this,
							name,
                            propertyType,
                            description,
                            isWriteOnly,
							legacyProperty,
							defaultValue,
							legalValues,
							setterMethod,
							propertyImpl
					);
				}
				// The setting is registered with the component first. If that throws, it is not
				// added to this collection either.
				m_managedComponent.addSettingDefinition(name, settingDef);
                m_settingDefinitions.add(settingDef);

				// The setter is not called at definition time. The caller receives the resolved
				// initial value and must apply it itself.
				return settingDef.getValue();
			} catch (OpenDataException e) {
				throw new SettingDefinitionException(e);
			}
        } catch (Exception ex) {
            throw new ManagedComponentException(ex);
        }
    }

    /**
     * @return the management component this settings collection is for.
     */
    public IManagedComponent getManagedComponent() {
        return m_managedComponent;
    }

    /**
     * @return The persistence handler to use with this component and
     * all it's settings collection.
     */
    ISettingsPersistenceHandler getPersistenceHandler() {
        return m_persistenceHandler;
    }

	/**
	 * Saves the settings to the correct location.
	 *
	 * @throws SettingsPersistenceException is thrown if the target failed to save.
	 */
	void save() throws SettingsPersistenceException
	{
        // The whole collection is handed to the handler, not just the changed setting.
        m_persistenceHandler.save(this);
    }

	void removeSettingDefinition(SettingDefinition definition) {
		// Only this collection's list is changed; the component registration is not touched here.
		m_settingDefinitions.remove(definition);
	}
}
