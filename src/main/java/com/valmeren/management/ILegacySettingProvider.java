package com.valmeren.management;

/**
 * Provides the values of settings from a store used before managed settings existed. Providers are
 * registered on a component under the prefix of the legacy setting names they serve.
 */
public interface ILegacySettingProvider
{
    /**
     * @param propertyName the name of the legacy property, without its prefix.
     * @return the value of the legacy property, or <code>null</code> when it is not defined.
     */
    public String getPropertyValue(String propertyName);
}
