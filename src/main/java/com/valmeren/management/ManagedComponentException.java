package com.valmeren.management;

/**
 * Unchecked exception thrown when a managed component cannot be defined, registered or used.
 */
public class ManagedComponentException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message the description of the failure.
     */
    public ManagedComponentException(String message)
    {
        super(message);
    }

    /**
     * @param cause the failure that caused this one.
     */
    public ManagedComponentException(Throwable cause)
    {
        super(cause);
    }
}
