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
   * @return The defined setting object instance containing the setting definition information for the setting item.
   * @param settingName
   *          The name of the setting
   * @param displayName
   *          The user-friendly name of the setting
   * @param description
   *          A longer description of what the setting represents, and its required format.
   * @param defaultValue
   *          An instance of the default value for the setting. This value also defines the type for the setting.
   * @param methodName
   *          The name of the component method for automatically updating the setting value.
   */
  public Object defineHotSetting(String settingName, String displayName, String description, Object defaultValue,
      String methodName);

  /**
   * Defines a "hot" setting item, whose value is automatically updated in the object.<br>
   * Hot settings are defined from setter java methods, and are automatically invoked when there is a change to the
   * setting value.
   * @return The defined setting object instance containing the setting definition information for the setting item.
   * @param settingName
   *          The name of the setting
   * @param displayName
   *          The user-friendly name of the setting
   * @param description
   *          A longer description of what the setting represents, and its required format.
   * @param defaultValue
   *          An instance of the default value for the setting. This value also defines the type for the setting.
   * @param methodName
   *          The name of the component method for automatically updating the setting value.
   * @param object
   *          The instance on which to invoke the setter method
   */
  public Object defineHotSetting(String settingName, String displayName, String description, Object defaultValue,
      String methodName, Object object);

  /**
   * Defines a "hot" setting item, whose value is automatically updated in the object.<br>
   * Hot settings are defined from setter java methods, and are automatically invoked when there is a change to the
   * setting value.
   * @return The defined setting object instance containing the setting definition information for the setting item.
   * @param settingName
   *          The name of the setting
   * @param displayName
   *          The user-friendly name of the setting
   * @param description
   *          A longer description of what the setting represents, and its required format.
   * @param defaultValue
   *          An instance of the default value for the setting. This value also defines the type for the setting.
   * @param methodName
   *          The name of the component method for automatically updating the setting value.
   * @param object
   *          The instance on which to invoke the setter method
   * @param minimumValue
   *          The minimum value for this setting.
   * @param maximumValue
   *          The maximum value for this setting.
   */
  public Object defineHotSetting(String settingName, String displayName, String description, Object defaultValue,
      String methodName, Object object, Comparable minimumValue, Comparable maximumValue);

  /**
   * Defines a "hot" setting item, whose value is automatically updated in the object.<br>
   * Hot settings are defined from setter java methods, and are automatically invoked when there is a change to the
   * setting value.
   * @return The defined setting object instance containing the setting definition information for the setting item.
   * @param settingName
   *          The name of the setting
   * @param displayName
   *          The user-friendly name of the setting
   * @param description
   *          A longer description of what the setting represents, and its required format.
   * @param defaultValue
   *          An instance of the default value for the setting. This value also defines the type for the setting.
   * @param methodName
   *          The name of the component method for automatically updating the setting value.
   * @param object
   *          The instance on which to invoke the setter method
   * @param allowedValues
   *          The allowed values for the setting.
   */
  public Object defineHotSetting(String settingName, String displayName, String description, Object defaultValue,
      String methodName, Object object, Object[] allowedValues);

  /**
   * Defines a simple write-only hot setting
   *
   * @param name
   *          The name of the setting
   * @param displayName
   *          The user-friendly name of the setting
   * @param description
   *          The description of the setting
   * @param type
   *          The type of setting
   * @param methodName
   *          The method name to invoke with the read value.
   * @return The defined setting object instance over the newly defined Hot setting element.
   */
  public Object defineWriteOnlyHotSetting(String name, String displayName, String description, Object type,
      String methodName);

  /**
   * Defines a "cold" setting item, whose value is read just-in-time and not replaced in the object.
   * @return The defined setting object instance containing the setting definition information for the setting item.
   * @param settingName
   *          The name of the setting
   * @param displayName
   *          The user-friendly name of the setting
   * @param description
   *          A longer description of what the setting represents, and its required format.
   * @param type
   *          The type of this setting value.
   */
  public Object defineColdSetting(String settingName, String displayName, String description, Class type);

  /**
   * Defines a "cold" setting item, whose value is read just-in-time and not replaced in the object.
   * @return The defined setting object instance containing the setting definition information for the setting item.
   * @param settingName
   *          The name of the setting
   * @param displayName
   *          The user-friendly name of the setting
   * @param description
   *          A longer description of what the setting represents, and its required format.
   * @param type
   *          A default instance fo the setting default value.
   */
  public Object defineColdSetting(String settingName, String displayName, String description, Object type);

  /**
   * Defines a "cold" setting item, whose value is read just-in-time and not replaced in the object.
   * @return The defined setting object instance containing the setting definition information for the setting item.
   * @param settingName
   *          The name of the setting
   * @param displayName
   *          The user-friendly name of the setting
   * @param description
   *          A longer description of what the setting represents, and its required format.
   * @param type
   *          A default instance fo the setting default value.
   * @param minimumValue
   *          The minimum value for this setting.
   * @param maximumValue
   *          The maximum value for this setting.
   */
  public Object defineColdSetting(String settingName, String displayName, String description, Object type,
      Comparable minimumValue, Comparable maximumValue);

  /**
   * Defines a "cold" setting item, whose value is read just-in-time and not replaced in the object.
   * @return The defined setting object instance containing the setting definition information for the setting item.
   * @param settingName
   *          The name of the setting
   * @param displayName
   *          The user-friendly name of the setting
   * @param description
   *          A longer description of what the setting represents, and its required format.
   * @param type
   *          A default instance fo the setting default value.
   * @param allowedValues
   *          The allowed values for the setting.
   */
  public Object defineColdSetting(String settingName, String displayName, String description, Object type,
      Object[] allowedValues);

  /**
   * Defines a simple write only cold setting
   * @return The defined setting object instance over the newly defined Cold setting element.
   * @param name
   *          The name of the setting
   * @param displayName
   *          The user-friendly name of the setting
   * @param description
   *          The description of the setting
   * @param type
   *          The type of setting
   */
  public Object defineWriteOnlyColdSetting(String name, String displayName, String description, Class type);

  /**
   * Defines a "hot" setting item, whose value is automatically updated in the object.<br>
   * Hot settings are defined from setter java methods, and are automatically invoked when there is a change to the
   * setting value.
   * @return The defined setting object instance containing the setting definition information for the setting item.
   * @param settingName
   *          The name of the setting
   * @param displayName
   *          The user-friendly name of the setting
   * @param description
   *          A longer description of what the setting represents, and its required format.
   * @param defaultValue
   *          An instance of the default value for the setting. This value also defines the type for the setting.
   * @param methodName
   *          The name of the component method for automatically updating the setting value.
   */
  public Object defineHotSetting(String settingName, ILocalizableString displayName, String description, Object defaultValue,
      String methodName);

  /**
   * Defines a "hot" setting item, whose value is automatically updated in the object.<br>
   * Hot settings are defined from setter java methods, and are automatically invoked when there is a change to the
   * setting value.
   * @return The defined setting object instance containing the setting definition information for the setting item.
   * @param settingName
   *          The name of the setting
   * @param displayName
   *          The user-friendly name of the setting
   * @param description
   *          A longer description of what the setting represents, and its required format.
   * @param defaultValue
   *          An instance of the default value for the setting. This value also defines the type for the setting.
   * @param methodName
   *          The name of the component method for automatically updating the setting value.
   * @param object
   *          The instance on which to invoke the setter method
   */
  public Object defineHotSetting(String settingName, ILocalizableString displayName, String description, Object defaultValue,
      String methodName, Object object);

  /**
   * Defines a "hot" setting item, whose value is automatically updated in the object.<br>
   * Hot settings are defined from setter java methods, and are automatically invoked when there is a change to the
   * setting value.
   * @return The defined setting object instance containing the setting definition information for the setting item.
   * @param settingName
   *          The name of the setting
   * @param displayName
   *          The user-friendly name of the setting
   * @param description
   *          A longer description of what the setting represents, and its required format.
   * @param defaultValue
   *          An instance of the default value for the setting. This value also defines the type for the setting.
   * @param methodName
   *          The name of the component method for automatically updating the setting value.
   * @param object
   *          The instance on which to invoke the setter method
   * @param minimumValue
   *          The minimum value for this setting.
   * @param maximumValue
   *          The maximum value for this setting.
   */
  public Object defineHotSetting(String settingName, ILocalizableString displayName, String description,
      Object defaultValue, String methodName, Object object, Comparable minimumValue, Comparable maximumValue);

  /**
   * Defines a "hot" setting item, whose value is automatically updated in the object.<br>
   * Hot settings are defined from setter java methods, and are automatically invoked when there is a change to the
   * setting value.
   * @return The defined setting object instance containing the setting definition information for the setting item.
   * @param settingName
   *          The name of the setting
   * @param displayName
   *          The user-friendly name of the setting
   * @param description
   *          A longer description of what the setting represents, and its required format.
   * @param defaultValue
   *          An instance of the default value for the setting. This value also defines the type for the setting.
   * @param methodName
   *          The name of the component method for automatically updating the setting value.
   * @param object
   *          The instance on which to invoke the setter method
   * @param allowedValues
   *          The allowed values for the setting.
   */
  public Object defineHotSetting(String settingName, ILocalizableString displayName, String description,
      Object defaultValue, String methodName, Object object, Object[] allowedValues);

  /**
   * Defines a simple write-only hot setting
   *
   * @param name
   *          The name of the setting
   * @param displayName
   *          The user-friendly name of the setting
   * @param description
   *          The description of the setting
   * @param type
   *          The type of setting
   * @param methodName
   *          The method name to invoke with the read value.
   * @return The defined setting object instance over the newly defined Hot setting element.
   */
  public Object defineWriteOnlyHotSetting(String name, ILocalizableString displayName, String description,
      Object type, String methodName);

  /**
   * Defines a "cold" setting item, whose value is read just-in-time and not replaced in the object.
   * @return The defined setting object instance containing the setting definition information for the setting item.
   * @param settingName
   *          The name of the setting
   * @param displayName
   *          The user-friendly name of the setting
   * @param description
   *          A longer description of what the setting represents, and its required format.
   * @param type
   *          The type of this setting value.
   */
  public Object defineColdSetting(String settingName, ILocalizableString displayName, String description, Class type);

  /**
   * Defines a "cold" setting item, whose value is read just-in-time and not replaced in the object.
   * @return The defined setting object instance containing the setting definition information for the setting item.
   * @param settingName
   *          The name of the setting
   * @param displayName
   *          The user-friendly name of the setting
   * @param description
   *          A longer description of what the setting represents, and its required format.
   * @param type
   *          A default instance fo the setting default value.
   */
  public Object defineColdSetting(String settingName, ILocalizableString displayName, String description, Object type);

  /**
   * Defines a "cold" setting item, whose value is read just-in-time and not replaced in the object.
   * @return The defined setting object instance containing the setting definition information for the setting item.
   * @param settingName
   *          The name of the setting
   * @param displayName
   *          The user-friendly name of the setting
   * @param description
   *          A longer description of what the setting represents, and its required format.
   * @param type
   *          A default instance fo the setting default value.
   * @param minimumValue
   *          The minimum value for this setting.
   * @param maximumValue
   *          The maximum value for this setting.
   */
  public Object defineColdSetting(String settingName, ILocalizableString displayName, String description, Object type,
      Comparable minimumValue, Comparable maximumValue);

  /**
   * Defines a "cold" setting item, whose value is read just-in-time and not replaced in the object.
   * @return The defined setting object instance containing the setting definition information for the setting item.
   * @param settingName
   *          The name of the setting
   * @param displayName
   *          The user-friendly name of the setting
   * @param description
   *          A longer description of what the setting represents, and its required format.
   * @param type
   *          A default instance fo the setting default value.
   * @param allowedValues
   *          The allowed values for the setting.
   */
  public Object defineColdSetting(String settingName, ILocalizableString displayName, String description, Object type,
      Object[] allowedValues);

  /**
   * Defines a simple write only cold setting
   * @return The defined setting object instance over the newly defined Cold setting element.
   * @param name
   *          The name of the setting
   * @param displayName
   *          The user-friendly name of the setting
   * @param description
   *          The description of the setting
   * @param type
   *          The type of setting
   */
  public Object defineWriteOnlyColdSetting(String name, ILocalizableString displayName, String description, Class type);

  /**
   * Returns the managedComponent this collection is associated with
   *
   * @return The managedComponent this collection is associated with
   */
  public IManagedComponent getManagedComponent();
}
