package com.valmeren.management;

/**
 * Thrown when a performance counter cannot be defined, for example for a duplicate name.
 */
public class CounterDefinitionException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message the description of the failure.
     */
    public CounterDefinitionException(String message)
    {
        super(message);
    }
}
