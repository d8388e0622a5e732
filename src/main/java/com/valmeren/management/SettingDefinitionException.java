package com.valmeren.management;

/**
 * Thrown when a setting cannot be defined, for example for a duplicate or invalid name.
 */
public class SettingDefinitionException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message the description of the failure.
     */
    public SettingDefinitionException(String message)
    {
        super(message);
    }

    /**
     * @param cause the failure that caused this one.
     */
    public SettingDefinitionException(Throwable cause)
    {
        super(cause);
    }
}
