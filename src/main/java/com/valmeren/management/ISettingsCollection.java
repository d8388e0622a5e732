package com.valmeren.management;

import com.valmeren.localization.ILocalizableString;

/**
 * Represents a collection of settings for a managed component.<br>
 * An instance of ISettingsCollection is a collection of settings that are read- and write-able via the manage-ability
 * interfaces of the managed-component chain.
 * <br>
 *
 */
public interface ISettingsCollection extends Iterable<ISettingDefinition> {

  /**
   * Defines a "hot" setting item, whose value is automatically updated in the object.<br>
   * Hot settings are defined from setter java methods, and are automatically invoked when there is a change to the
   * setting value.
   * @return The value of the setting as it is in the store.
   * @param name
   *          The name of the setting.
   * @param description
   *          The description of the setting.
   * @param propertyImplName
   *          The bean property or static setter method that takes the value; if null, the setting name.
   * @param propertyImpl
   *          The object or, for a static setter, the class that has the setter; if null, the managed component.
   * @param legacyProperty
   *          The legacy property to read the value from when the setting has no stored value.
   */
  public Object defineHotSetting(String name, String description, String propertyImplName, Object propertyImpl,
      String legacyProperty);

  /**
   * Defines a "hot" setting item, whose value is automatically updated in the object.<br>
   * Hot settings are defined from setter java methods, and are automatically invoked when there is a change to the
   * setting value.
   * @return The value of the setting as it is in the store.
   * @param name
   *          The name of the setting.
   * @param description
   *          The description of the setting.
   * @param propertyImplName
   *          The bean property or static setter method that takes the value; if null, the setting name.
   * @param propertyImpl
   *          The object or, for a static setter, the class that has the setter; if null, the managed component.
   * @param legacyProperty
   *          The legacy property to read the value from when the setting has no stored value.
   * @param defaultValue
   *          The value of the setting when neither the store nor the legacy property gives one.
   */
  public Object defineHotSetting(String name, String description, String propertyImplName, Object propertyImpl,
      String legacyProperty, Object defaultValue);

  /**
   * Defines a "hot" setting item, whose value is automatically updated in the object.<br>
   * Hot settings are defined from setter java methods, and are automatically invoked when there is a change to the
   * setting value.
   * @return The value of the setting as it is in the store.
   * @param name
   *          The name of the setting.
   * @param description
   *          The description of the setting.
   * @param propertyImplName
   *          The bean property or static setter method that takes the value; if null, the setting name.
   * @param propertyImpl
   *          The object or, for a static setter, the class that has the setter; if null, the managed component.
   * @param legacyProperty
   *          The legacy property to read the value from when the setting has no stored value.
   * @param defaultValue
   *          The value of the setting when neither the store nor the legacy property gives one.
   * @param minValue
   *          The minimum value of the setting.
   * @param maxValue
   *          The maximum value of the setting.
   */
  public Object defineHotSetting(String name, String description, String propertyImplName, Object propertyImpl,
      String legacyProperty, Object defaultValue, Comparable minValue, Comparable maxValue);

  /**
   * Defines a "hot" setting item, whose value is automatically updated in the object.<br>
   * Hot settings are defined from setter java methods, and are automatically invoked when there is a change to the
   * setting value.
   * @return The value of the setting as it is in the store.
   * @param name
   *          The name of the setting.
   * @param description
   *          The description of the setting.
   * @param propertyImplName
   *          The bean property or static setter method that takes the value; if null, the setting name.
   * @param propertyImpl
   *          The object or, for a static setter, the class that has the setter; if null, the managed component.
   * @param legacyProperty
   *          The legacy property to read the value from when the setting has no stored value.
   * @param defaultValue
   *          The value of the setting when neither the store nor the legacy property gives one.
   * @param legalValues
   *          The values the setting may take.
   */
  public Object defineHotSetting(String name, String description, String propertyImplName, Object propertyImpl,
      String legacyProperty, Object defaultValue, Object[] legalValues);

  /**
   * Defines a simple write-only hot setting
   *
   * @param name
   *          The name of the setting.
   * @param description
   *          The description of the setting.
   * @param propertyImplName
   *          The bean property or static setter method that takes the value; if null, the setting name.
   * @param propertyImpl
   *          The object or, for a static setter, the class that has the setter; if null, the managed component.
   * @param legacyProperty
   *          The legacy property to read the value from when the setting has no stored value.
   * @return The value of the setting as it is in the store.
   */
  public Object defineWriteOnlyHotSetting(String name, String description, String propertyImplName, Object propertyImpl,
      String legacyProperty);

  /**
   * Defines a "cold" setting item, whose value is read just-in-time and not replaced in the object.
   * @return The value of the setting as it is in the store.
   * @param name
   *          The name of the setting.
   * @param description
   *          The description of the setting.
   * @param legacyProperty
   *          The legacy property to read the value from when the setting has no stored value.
   * @param propertyType
   *          The type of the setting value.
   */
  public Object defineColdSetting(String name, String description, String legacyProperty, Class propertyType);

  /**
   * Defines a "cold" setting item, whose value is read just-in-time and not replaced in the object.
   * @return The value of the setting as it is in the store.
   * @param name
   *          The name of the setting.
   * @param description
   *          The description of the setting.
   * @param legacyProperty
   *          The legacy property to read the value from when the setting has no stored value.
   * @param defaultValue
   *          The value when neither the store nor the legacy property gives one; its class is the setting type.
   */
  public Object defineColdSetting(String name, String description, String legacyProperty, Object defaultValue);

  /**
   * Defines a "cold" setting item, whose value is read just-in-time and not replaced in the object.
   * @return The value of the setting as it is in the store.
   * @param name
   *          The name of the setting.
   * @param description
   *          The description of the setting.
   * @param legacyProperty
   *          The legacy property to read the value from when the setting has no stored value.
   * @param defaultValue
   *          The value when neither the store nor the legacy property gives one; its class is the setting type.
   * @param minValue
   *          The minimum value of the setting.
   * @param maxValue
   *          The maximum value of the setting.
   */
  public Object defineColdSetting(String name, String description, String legacyProperty, Object defaultValue,
      Comparable minValue, Comparable maxValue);

  /**
   * Defines a "cold" setting item, whose value is read just-in-time and not replaced in the object.
   * @return The value of the setting as it is in the store.
   * @param name
   *          The name of the setting.
   * @param description
   *          The description of the setting.
   * @param legacyProperty
   *          The legacy property to read the value from when the setting has no stored value.
   * @param defaultValue
   *          The value when neither the store nor the legacy property gives one; its class is the setting type.
   * @param legalValues
   *          The values the setting may take.
   */
  public Object defineColdSetting(String name, String description, String legacyProperty, Object defaultValue,
      Object[] legalValues);

  /**
   * Defines a simple write only cold setting
   * @return The value of the setting as it is in the store.
   * @param name
   *          The name of the setting.
   * @param description
   *          The description of the setting.
   * @param legacyProperty
   *          The legacy property to read the value from when the setting has no stored value.
   * @param propertyType
   *          The type of the setting value.
   */
  public Object defineWriteOnlyColdSetting(String name, String description, String legacyProperty, Class propertyType);

  /**
   * Defines a "hot" setting item, whose value is automatically updated in the object.<br>
   * Hot settings are defined from setter java methods, and are automatically invoked when there is a change to the
   * setting value.
   * @return The value of the setting as it is in the store.
   * @param name
   *          The name of the setting.
   * @param description
   *          The description of the setting, shown in the management locale.
   * @param propertyImplName
   *          The bean property or static setter method that takes the value; if null, the setting name.
   * @param propertyImpl
   *          The object or, for a static setter, the class that has the setter; if null, the managed component.
   * @param legacyProperty
   *          The legacy property to read the value from when the setting has no stored value.
   */
  public Object defineHotSetting(String name, ILocalizableString description, String propertyImplName, Object propertyImpl,
      String legacyProperty);

  /**
   * Defines a "hot" setting item, whose value is automatically updated in the object.<br>
   * Hot settings are defined from setter java methods, and are automatically invoked when there is a change to the
   * setting value.
   * @return The value of the setting as it is in the store.
   * @param name
   *          The name of the setting.
   * @param description
   *          The description of the setting, shown in the management locale.
   * @param propertyImplName
   *          The bean property or static setter method that takes the value; if null, the setting name.
   * @param propertyImpl
   *          The object or, for a static setter, the class that has the setter; if null, the managed component.
   * @param legacyProperty
   *          The legacy property to read the value from when the setting has no stored value.
   * @param defaultValue
   *          The value of the setting when neither the store nor the legacy property gives one.
   */
  public Object defineHotSetting(String name, ILocalizableString description, String propertyImplName, Object propertyImpl,
      String legacyProperty, Object defaultValue);

  /**
   * Defines a "hot" setting item, whose value is automatically updated in the object.<br>
   * Hot settings are defined from setter java methods, and are automatically invoked when there is a change to the
   * setting value.
   * @return The value of the setting as it is in the store.
   * @param name
   *          The name of the setting.
   * @param description
   *          The description of the setting, shown in the management locale.
   * @param propertyImplName
   *          The bean property or static setter method that takes the value; if null, the setting name.
   * @param propertyImpl
   *          The object or, for a static setter, the class that has the setter; if null, the managed component.
   * @param legacyProperty
   *          The legacy property to read the value from when the setting has no stored value.
   * @param defaultValue
   *          The value of the setting when neither the store nor the legacy property gives one.
   * @param minValue
   *          The minimum value of the setting.
   * @param maxValue
   *          The maximum value of the setting.
   */
  public Object defineHotSetting(String name, ILocalizableString description, String propertyImplName,
      Object propertyImpl, String legacyProperty, Object defaultValue, Comparable minValue, Comparable maxValue);

  /**
   * Defines a "hot" setting item, whose value is automatically updated in the object.<br>
   * Hot settings are defined from setter java methods, and are automatically invoked when there is a change to the
   * setting value.
   * @return The value of the setting as it is in the store.
   * @param name
   *          The name of the setting.
   * @param description
   *          The description of the setting, shown in the management locale.
   * @param propertyImplName
   *          The bean property or static setter method that takes the value; if null, the setting name.
   * @param propertyImpl
   *          The object or, for a static setter, the class that has the setter; if null, the managed component.
   * @param legacyProperty
   *          The legacy property to read the value from when the setting has no stored value.
   * @param defaultValue
   *          The value of the setting when neither the store nor the legacy property gives one.
   * @param legalValues
   *          The values the setting may take.
   */
  public Object defineHotSetting(String name, ILocalizableString description, String propertyImplName,
      Object propertyImpl, String legacyProperty, Object defaultValue, Object[] legalValues);

  /**
   * Defines a simple write-only hot setting
   *
   * @param name
   *          The name of the setting.
   * @param description
   *          The description of the setting, shown in the management locale.
   * @param propertyImplName
   *          The bean property or static setter method that takes the value; if null, the setting name.
   * @param propertyImpl
   *          The object or, for a static setter, the class that has the setter; if null, the managed component.
   * @param legacyProperty
   *          The legacy property to read the value from when the setting has no stored value.
   * @return The value of the setting as it is in the store.
   */
  public Object defineWriteOnlyHotSetting(String name, ILocalizableString description, String propertyImplName,
      Object propertyImpl, String legacyProperty);

  /**
   * Defines a "cold" setting item, whose value is read just-in-time and not replaced in the object.
   * @return The value of the setting as it is in the store.
   * @param name
   *          The name of the setting.
   * @param description
   *          The description of the setting, shown in the management locale.
   * @param legacyProperty
   *          The legacy property to read the value from when the setting has no stored value.
   * @param propertyType
   *          The type of the setting value.
   */
  public Object defineColdSetting(String name, ILocalizableString description, String legacyProperty, Class propertyType);

  /**
   * Defines a "cold" setting item, whose value is read just-in-time and not replaced in the object.
   * @return The value of the setting as it is in the store.
   * @param name
   *          The name of the setting.
   * @param description
   *          The description of the setting, shown in the management locale.
   * @param legacyProperty
   *          The legacy property to read the value from when the setting has no stored value.
   * @param defaultValue
   *          The value when neither the store nor the legacy property gives one; its class is the setting type.
   */
  public Object defineColdSetting(String name, ILocalizableString description, String legacyProperty, Object defaultValue);

  /**
   * Defines a "cold" setting item, whose value is read just-in-time and not replaced in the object.
   * @return The value of the setting as it is in the store.
   * @param name
   *          The name of the setting.
   * @param description
   *          The description of the setting, shown in the management locale.
   * @param legacyProperty
   *          The legacy property to read the value from when the setting has no stored value.
   * @param defaultValue
   *          The value when neither the store nor the legacy property gives one; its class is the setting type.
   * @param minValue
   *          The minimum value of the setting.
   * @param maxValue
   *          The maximum value of the setting.
   */
  public Object defineColdSetting(String name, ILocalizableString description, String legacyProperty, Object defaultValue,
      Comparable minValue, Comparable maxValue);

  /**
   * Defines a "cold" setting item, whose value is read just-in-time and not replaced in the object.
   * @return The value of the setting as it is in the store.
   * @param name
   *          The name of the setting.
   * @param description
   *          The description of the setting, shown in the management locale.
   * @param legacyProperty
   *          The legacy property to read the value from when the setting has no stored value.
   * @param defaultValue
   *          The value when neither the store nor the legacy property gives one; its class is the setting type.
   * @param legalValues
   *          The values the setting may take.
   */
  public Object defineColdSetting(String name, ILocalizableString description, String legacyProperty, Object defaultValue,
      Object[] legalValues);

  /**
   * Defines a simple write only cold setting
   * @return The value of the setting as it is in the store.
   * @param name
   *          The name of the setting.
   * @param description
   *          The description of the setting, shown in the management locale.
   * @param legacyProperty
   *          The legacy property to read the value from when the setting has no stored value.
   * @param propertyType
   *          The type of the setting value.
   */
  public Object defineWriteOnlyColdSetting(String name, ILocalizableString description, String legacyProperty, Class propertyType);

  /**
   * Returns the managedComponent this collection is associated with
   *
   * @return The managedComponent this collection is associated with
   */
  public IManagedComponent getManagedComponent();
}
