package com.valmeren.management;

/**
 * Thrown by a settings persistence handler when settings cannot be loaded or saved.
 */
public class SettingsPersistenceException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message the description of the failure.
     */
    public SettingsPersistenceException(String message)
    {
        super(message);
    }

    /**
     * @param cause the failure that caused this one.
     */
    public SettingsPersistenceException(Throwable cause)
    {
        super(cause);
    }
}
