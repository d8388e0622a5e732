package com.valmeren.localization.message;

/**
 * This runtime exception is thrown when a message set of the Localization API is
 * used, but the specified message bundle can not be loaded.
 */
public class MissingMessageBundleException extends RuntimeException
{

	private static final long serialVersionUID = -2004338498914532493L;

	/**
     * Creates the exception with a hint about the missing bundle.
     */
    MissingMessageBundleException(String hint)
    {
        // Both constructors use the same prefix, so the text always starts "Unable to load message
        // bundle: ".
        super("Unable to load message bundle: " + hint);
    }

    /**
     * Creates the exception with a hint about the missing bundle and the cause.
     */
    MissingMessageBundleException(String hint, Throwable t)
    {
        super("Unable to load message bundle: " + hint, t);
    }
}
