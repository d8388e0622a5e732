package com.valmeren.management;

/**
 * Reads and writes the settings of a settings collection. The caller of the library implements it
 * and hands it to {@link IManagedComponent#createSettingsCollection(ISettingsPersistenceHandler)}.
 */
public interface ISettingsPersistenceHandler
{
    /**
     * Binds the handler to the component whose settings it persists; called before {@link #load()}.
     * 
     * @param managedComponent the component that owns the settings collection.
     */
    public void setManagedComponent(IManagedComponent managedComponent);

    /**
     * Loads the stored settings, before any setting is defined.
     * 
     * @throws SettingsPersistenceException when the settings cannot be loaded.
     */
    public void load() throws SettingsPersistenceException;

    /**
     * Stores the current values of the settings of the collection.
     * 
     * @param settingsCollection the collection to store.
     * @throws SettingsPersistenceException when the settings cannot be stored.
     */
    public void save(ISettingsCollection settingsCollection) throws SettingsPersistenceException;

    /**
     * @param settingDefinition the setting to read.
     * @return the stored value of the setting, or <code>null</code> when none is stored.
     */
    public Object getSettingValue(ISettingDefinition settingDefinition);
}
