package com.valmeren.exception;

/**
 * Unchecked exception that carries a failure of the bus' infrastructure to its caller.
 */
public class BusRuntimeException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    /**
     * @param cause the failure.
     */
    public BusRuntimeException(Throwable cause)
    {
        super(cause);
    }
}
