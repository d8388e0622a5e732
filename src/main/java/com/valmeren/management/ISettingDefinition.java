package com.valmeren.management;

/**
 * Represents a setting definition.<br>
 * A setting definition is designed for a named setting, and contains meta-data information about the setting-item.
 * <br>
 *
 */
public interface ISettingDefinition {

  /**
   * Returns the name of this setting item.
   * @return The name of this setting item.
   */
  public String getName();

  /**
   * Returns the current value of the setting.
   *
   * @return The current value for this settings definition.
   */
  public Object getValue();

  /**
   * Returns the value for this setting definition type, using the given string-value and default-value.
   *
   * @param stringValue The string representation of the value for this setting
   * @param defaultValue
   *          The default value to use in case a valid value cannot be deduced for this setting.
   * @return The explicit setting value for this settings-definition, or the default value.
   */
  public Object getTypedValueFromString(String stringValue, Object defaultValue);

  /**
   * Returns the settings collection owner of this settings-definition.
   * @return The settings collection owner of this settings-definition.
   */
  public ISettingsCollection getSettingsCollection();

  /**
   * Returns the type of this setting.
   * @return The type of this setting
   */
  public Class getType();
}
