/*
 * Offers static, node-aware logging calls that all go through one shared CordysLogger. Each level
 * method first logs the text message with the exception, then, when the node handle is positive,
 * logs that handle as a second entry at the same level through the int overload. Fatal and error
 * always make their calls; warn, info and debug first check that their level is enabled and skip
 * both calls when it is not.
 */
package com.valmeren.util.logger;

/**
 * This class contains methods for NOM(Node Object Model) based logging.  
 * 
 * The class was designed to assist with Node based logging in Cordys. It does not expose the
 * internal CordysLogger object.
 * 
 */

public class NOMLogger
{
    /**
     * Obtained once when the class loads, so every static method writes under the NOMLogger
     * category.
     */
    private static final CordysLogger LOGGER = CordysLogger.getCordysLogger(NOMLogger.class);

    public static void _fatal(String message, Throwable exception, int node)
    {
        LOGGER.log(Severity.FATAL, message, exception);
        // A node of zero or below skips the second entry; for example, node 0 logs only the
        // message, while node 42 logs the message and then 42, both with the same exception.
        if (node > 0)
        {
            LOGGER.log(Severity.FATAL, node, exception);
        }
    }
    
    public static void _error(String message, Throwable exception, int node)
    {
        LOGGER.log(Severity.ERROR, message, exception);
        if (node > 0)
        {
            LOGGER.log(Severity.ERROR, node, exception);
        }
    }
    
    public static void _warn(String message, Throwable exception, int node)
    {
        // Checked before either call so that a disabled level skips both entries.
        if (LOGGER.isEnabled(Severity.WARN))
        {
            LOGGER.log(Severity.WARN, message, exception);
            if (node > 0)
            {
                LOGGER.log(Severity.WARN, node, exception);
            }
        }
    }

    public static void _info(String message, Throwable exception, int node)
    {
        if (LOGGER.isInfoEnabled())
        {
            LOGGER.log(Severity.INFO, message, exception);
            if (node > 0)
            {
                LOGGER.log(Severity.INFO, node, exception);
            }
        }
    }
    
    public static void _debug(String message, Throwable exception, int node)
    {
        if (LOGGER.isDebugEnabled())
        {
            LOGGER.log(Severity.DEBUG, message, exception);
            if (node > 0)
            {
                LOGGER.log(Severity.DEBUG, node, exception);
            }
        }
    }

    public static boolean _isDebugEnabled()
    {
        return LOGGER.isDebugEnabled();
    }
    
    public static boolean _isInfoEnabled()
    {
        return LOGGER.isInfoEnabled();
    }
    
    public static boolean _isWarningEnabled()
    {
        return LOGGER.isWarningEnabled();
    }
    
    public static boolean _isErrorEnabled()
    {
        return LOGGER.isErrorEnabled();
    }
    
    public static boolean _isFatalEnabled()
    {
        return LOGGER.isFatalEnabled();
    }
}
