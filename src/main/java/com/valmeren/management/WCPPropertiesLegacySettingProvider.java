package com.valmeren.management;

import com.valmeren.util.system.EIBProperties;

/**
 * Provider of settings from the properties previously known as "WCP properties"
 */
public class WCPPropertiesLegacySettingProvider implements ILegacySettingProvider
{
	/** Prefix used in the legacy setting names to direct the settings provide to use the "WCP properties". */
	public static final String PREFIX = "WCPProp:";

	/**
	 * @param propertyName is the name of the legacy property to obtain
	 * @return the value of the legacy property or null if it is not defined.
	 */
	public String getPropertyValue(String propertyName) {
		// Undefined properties return null, which makes the setting fall back to its declared
		// default.
		return EIBProperties.getProperty(propertyName);
	}
}
