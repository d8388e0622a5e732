package com.valmeren.util.system;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

/**
 * Gives access to the installation's properties. The install directory is the system property
 * <code>install.dir</code>, else the working directory. Properties are read from
 * <code>&lt;install dir&gt;/config/wcp.properties</code> when that file exists; a system property
 * of the same name wins. Values are read at call time, so changes are seen at once.
 */
public final class EIBProperties
{
    /** The property that names the locale of management texts. */
    private static final String MANAGEMENT_LOCALE = "com.valmeren.management.locale";

    /**
     * Only static members are used, so the constructor is private to prevent instances.
     */
    private EIBProperties()
    {
    }

    /**
     * @return the installation directory.
     */
    public static String getInstallDir()
    {
        return System.getProperty("install.dir", System.getProperty("user.dir"));
    }

    /**
     * @param name the name of the property.
     * @return the value of the property, or <code>null</code> when it is not defined.
     */
    public static String getProperty(String name)
    {
        String value = System.getProperty(name);
        if (value != null)
        {
            return value;
        }
        File file = new File(getInstallDir() + File.separator + "config", "wcp.properties");
        if (!file.isFile())
        {
            return null;
        }
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file))
        {
            properties.load(in);
        }
        catch (IOException e)
        {
            return null;
        }
        return properties.getProperty(name);
    }

    /**
     * @param name the name of the property.
     * @param defaultValue the value returned when the property is not defined.
     * @return the value of the property, or the default value.
     */
    public static String getProperty(String name, String defaultValue)
    {
        String value = getProperty(name);
        return value == null ? defaultValue : value;
    }

    /**
     * @param name the name of the property.
     * @return <code>true</code> when the property is defined as "true" (any case).
     */
    public static boolean getBoolean(String name)
    {
        return Boolean.parseBoolean(getProperty(name));
    }

    /**
     * @param name the name of the property.
     * @param defaultValue the value returned when the property is not defined.
     * @return the property parsed as a number, or the default value.
     * @throws NumberFormatException when the property is not a number.
     */
    public static Integer getInteger(String name, int defaultValue)
    {
        String value = getProperty(name);
        return value == null ? defaultValue : Integer.valueOf(value.trim());
    }

    /**
     * @return the locale named by property <code>com.valmeren.management.locale</code>, else the
     *         system default locale.
     */
    public static Locale get_ManagementLocale()
    {
        String tag = getProperty(MANAGEMENT_LOCALE);
        return tag == null ? get_SystemDefaultLocale() : Locale.forLanguageTag(tag.replace('_', '-'));
    }

    /**
     * @return the default locale of this JVM.
     */
    public static Locale get_SystemDefaultLocale()
    {
        return Locale.getDefault();
    }
}
