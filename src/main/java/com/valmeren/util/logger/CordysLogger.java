package com.valmeren.util.logger;

import com.valmeren.localization.IStringResource;
import com.valmeren.util.logger.config.Log4JConfigurator;
import com.valmeren.util.logger.config.LoggerConfigurator;
import com.valmeren.util.logger.internal.LocalizableLogMessage;
import com.valmeren.util.logger.internal.LogMessage;
import com.valmeren.util.system.Native;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

/**
 * The CordysLogger class is a logger provider that abstracts the underlying logging implementation
 * from the callers. Currently this class wraps log4j logging system.
 * 
 */

public class CordysLogger
{
    private final Logger        m_logger;
    /**
     * Passed to log4j as the caller class so location info skips this wrapper's frames and reports
     * the code that called it.
     */
    private static final String FQCN                 = CordysLogger.class.getName();
    /**
     * Cache of loggers per class and configurator pair. Every access is synchronized on the map
     * itself.
     */
    private static final Map<LoggerKey, CordysLogger> s_loggerMap            =
            new HashMap<LoggerKey, CordysLogger>();
    private static final String s_hostName;
    private static final String s_processId;
    private static final ThreadLocal s_threadInitMarker   = new ThreadLocal();
    private static final Log4JConfigurator defaultConfigurator = new LoggerConfigurator();

    /**
     * Computes the host and process id once per class load; both go into every thread's diagnostic
     * context.
     */
    static
    {
        String hostName = "";
        String pid = "0";
        try
        {
            hostName = InetAddress.getLocalHost().getHostName();
            // Only the first label of the host name is kept, e.g. "node1.corp.local" becomes
            // "node1".
            int dot = hostName.indexOf(".");
            if (dot != -1)
            {
                hostName = hostName.substring(0, dot);
            }
            pid = Integer.toString(Native.getProcessId());
        }
        catch (Exception e)
        {
            // Both values are reset, because the failure may come after the host name was already
            // set. The finally block guarantees each final field is assigned exactly once.
            hostName = "localhost";
            pid = "0";
        }
        finally
        {
            s_hostName = hostName;
            s_processId = pid;
        }
    }

    /**
     * Private constructor that gets logger from the configurator
     * 
     */
    private CordysLogger(Class clazz, Log4JConfigurator log4JConfigurator)
    {
        // The log4j logger is named after the class's fully qualified name, so log4j configuration
        // by package or class name applies to it.
        m_logger = log4JConfigurator.configure().getLogger(clazz.getName());
    }
    
    /**
     * Static factory method that looks up the logger in its local cache. If it finds it returns
     * it. If not it creates a new logger and returns it.
     * 
     */
    public static CordysLogger getCordysLogger(Class clazz)
    {
        return _getCordysLogger(clazz, defaultConfigurator);
    }

    /**
     * Static factory method that looks up the logger in its local cache. If it finds
     * it returns it. If not it creates a new logger and returns it.
     * @param clazz Class for which logger is required
     * @param log4JConfigurator Log4JConfigurator object
     * 
     */
    public static CordysLogger _getCordysLogger(Class clazz, Log4JConfigurator log4JConfigurator)
    {
        // The lock is held across lookup and creation so two threads cannot create two loggers for
        // the same key.
        synchronized (s_loggerMap)
        {
            LoggerKey key = new LoggerKey(clazz, log4JConfigurator);
            CordysLogger logger = s_loggerMap.get(key);
            if (logger == null)
            {
                logger = new CordysLogger(clazz, log4JConfigurator);
                s_loggerMap.put(key, logger);
            }
            return logger;
        }
    }

    /**
     * <code>isDebugEnabled</code> returns true if the logger is enabled for severity level DEBUG.
     * Use this method to prevent the construction of message parameters (when they are expensive)
     * if the logger is not enabled for level DEBUG
     * 
     * 
     * @return true if the internal logger is enabled for the DEBUG level.
     * 
     */
    public boolean isDebugEnabled()
    {
        return m_logger.isDebugEnabled();
    }

    /**
     * <code>isInfoEnabled</code> returns true if the logger is enabled for severity level INFO.
     * Use this method to prevent the construction of message parameters (when they are expensive)
     * if the logger is not enabled for level INFO
     * 
     * 
     * @return true if the internal logger is enabled for the INFO level.
     * 
     */
    public boolean isInfoEnabled()
    {
        return m_logger.isInfoEnabled();
    }

    /**
     * <code>isWarningEnabled</code> returns true if the logger is enabled for severity level WARNING.
     * Use this method to prevent the construction of message parameters (when they are expensive)
     * if the logger is not enabled for level WARNING
     * 
     * 
     * @return true if the internal logger is enabled for the WARNING level.
     * 
     */
    public boolean isWarningEnabled()
    {
        // log4j's Logger has shortcut checks only for debug and info, so the other levels go
        // through isEnabledFor.
        return m_logger.isEnabledFor(Severity.WARN);
    }

    /**
     * <code>isErrorEnabled</code> returns true if the logger is enabled for severity level ERROR.
     * Use this method to prevent the construction of message parameters (when they are expensive)
     * if the logger is not enabled for level ERROR
     * 
     * 
     * @return true if the internal logger is enabled for the ERROR level.
     * 
     */
    public boolean isErrorEnabled()
    {
        return m_logger.isEnabledFor(Severity.ERROR);
    }

    /**
     * <code>isFatalEnabled</code> returns true if the logger is enabled for severity level FATAL.
     * Use this method to prevent the construction of message parameters (when they are expensive)
     * if the logger is not enabled for level FATAL
     * 
     * 
     * @return true if the internal logger is enabled for the FATAL level.
     * 
     */
    public boolean isFatalEnabled()
    {
        return m_logger.isEnabledFor(Severity.FATAL);
    }

    /**
     * <code>isEnabled</code> returns true if the logger is enabled for the severity level being
     * passed.
     * Use this method to prevent the construction of message parameters (when they are expensive)
     * if the logger is not enabled for the given severity and message needs to be formed using
     * non-static information
     * 
     * 
     * @param severity - the severity for which enabling needs to be checked
     * @return true if the internal logger is enabled for the given severity.
     * 
     */
    public boolean isEnabled(Severity severity)
    {
        return m_logger.isEnabledFor(severity);
    }
    
    /**
     * Numeric messages are wrapped in a LogMessage; String and Object messages are handed to log4j
     * as they are.
     */
    public void log(Severity severity, int message)
    {
        _log(FQCN, severity, null, new LogMessage(message));
    }

    public void log(Severity severity, int message, Throwable t)
    {
        _log(FQCN, severity, t, new LogMessage(message));
    }
    
    public void log(Severity severity, String message)
    {
        _log(FQCN, severity, null, message);
    }
    
    public void log(Severity severity, String message, Throwable t)
    {
        _log(FQCN, severity, t, message);
    }
    
    public void log(Severity severity, Object message)
    {
        _log(FQCN, severity, null, message);
    }

    public void log(Severity severity, Object message, Throwable t)
    {
        _log(FQCN, severity, t, message);
    }

    public void info(int message)
    {
        _log(FQCN, Severity.INFO, null, new LogMessage(message));
    }

    public void info(int message, Throwable t)
    {
        _log(FQCN, Severity.INFO, t, new LogMessage(message));
    }

    public void info(String message)
    {
        _log(FQCN, Severity.INFO, null, message);
    }

    public void info(String message, Throwable t)
    {
        _log(FQCN, Severity.INFO, t, message);
    }

    public void debug(int message)
    {
        _log(FQCN, Severity.DEBUG, null, new LogMessage(message));
    }

    public void debug(int message, Throwable t)
    {
        _log(FQCN, Severity.DEBUG, t, new LogMessage(message));
    }

    public void debug(String message)
    {
        _log(FQCN, Severity.DEBUG, null, message);
    }

    public void debug(String message, Throwable t)
    {
        _log(FQCN, Severity.DEBUG, t, message);
    }

    public void warn(int message)
    {
        _log(FQCN, Severity.WARN, null, new LogMessage(message));
    }

    public void warn(int message, Throwable t)
    {
        _log(FQCN, Severity.WARN, t, new LogMessage(message));
    }
    
    public void warn(String message)
    {
        _log(FQCN, Severity.WARN, null, message);
    }

    public void warn(String message, Throwable t)
    {
        _log(FQCN, Severity.WARN, t, message);
    }

    public void error(int message)
    {
        _log(FQCN, Severity.ERROR, null, new LogMessage(message));
    }

    public void error(int message, Throwable t)
    {
        _log(FQCN, Severity.ERROR, t, new LogMessage(message));
    }

    public void error(String message)
    {
        _log(FQCN, Severity.ERROR, null, message);
    }

    public void error(String message, Throwable t)
    {
        _log(FQCN, Severity.ERROR, t, message);
    }

    public void fatal(int message)
    {
        _log(FQCN, Severity.FATAL, null, new LogMessage(message));
    }

    public void fatal(int message, Throwable t)
    {
        _log(FQCN, Severity.FATAL, t, new LogMessage(message));
    }

    public void fatal(String message)
    {
        _log(FQCN, Severity.FATAL, null, message);
    }

    public void fatal(String message, Throwable t)
    {
        _log(FQCN, Severity.FATAL, t, message);
    }

    /*
     * The following set of methods are intended to for use with StringResource
     */
    public void log(Severity severity, Throwable exception, IStringResource message)
    {
        // Passes null insertions for resources that take no parameters.
        _log(FQCN, severity, exception, new LocalizableLogMessage(message , null));
    }
    
    public void log(Severity severity, Throwable exception, IStringResource message, Object... insertions)
    {
        _log(FQCN, severity, exception, new LocalizableLogMessage(message, insertions));
    }

    public void info(IStringResource message)
    {
        _log(FQCN, Severity.INFO, null, new LocalizableLogMessage(message , null));
    }
    
    public void info(IStringResource message, Object... insertions)
    {
        _log(FQCN, Severity.INFO, null, new LocalizableLogMessage(message, insertions));
    }

    public void warn(Throwable exception, IStringResource message, Object... insertions)
    {
        _log(FQCN, Severity.WARN, exception , new LocalizableLogMessage(message, insertions));
    }

    public void error(Throwable exception, IStringResource message, Object... insertions)
    {
        _log(FQCN, Severity.ERROR, exception , new LocalizableLogMessage(message, insertions));
    }

    public void fatal(Throwable exception, IStringResource message, Object... insertions)
    {
        _log(FQCN, Severity.FATAL, exception, new LocalizableLogMessage(message, insertions));
    }
    
    /*
     * The real logging method
     */

    public void _log(String callerFQCN, Severity severity, Throwable exception, Object logMessage)
    {
        // log4j applies the level check itself, so callers need no guard unless building the
        // message is costly. The exception may be null.
        m_logger.log(callerFQCN, severity, logMessage, exception);
    }
    
    /**
     * The first push on a thread first adds host and processid, so they sit at the bottom of its
     * stack. A value containing a space is quoted: name "user" with "a b" gives user='a b', and
     * with "x" gives user=x. value must not be null.
     */
    public static void _pushDiagnosticContext(String name, String value)
    {
        initializeThread();
        StringBuilder stringBuilderForValue = new StringBuilder(name);
        stringBuilderForValue.append('=');
        if(value.indexOf(' ') >= 0)
        {
            stringBuilderForValue.append('\'');
            stringBuilderForValue.append(value);
            stringBuilderForValue.append('\'');
        }
        else
        {
            stringBuilderForValue.append(value);
        }
        NDC.push(stringBuilderForValue.toString());
    }
    
    /**
     * Pops whatever is on top of this thread's stack; name is not checked, so pushes and pops must
     * pair in reverse order.
     */
    public static void _popDiagnosticContext(String name)
    {
        NDC.pop();
    }
    
    public static void _removeDiagnosticContext()
    {
        NDC.remove();
        s_threadInitMarker.remove();
    }
    
    public static void _initializeDiagnosticContext()
    {
        initializeThread();
    }
    
    private static void initializeThread()
    {
        // The marker is set before pushing because _pushDiagnosticContext calls back into this
        // method; otherwise the recursion would never end.
        if (s_threadInitMarker.get() == null)
        {
            s_threadInitMarker.set(Boolean.TRUE);
            _pushDiagnosticContext("host", s_hostName);
            _pushDiagnosticContext("processid", s_processId);
        }
    }

    /**
     * Internal Key object for lookups into the s_loggerMap
     * 
     */
    private static class LoggerKey
    {
        Class                 m_clazz;
        Log4JConfigurator     m_log4JConfigurator;

        public LoggerKey(Class clazz, Log4JConfigurator log4JConfigurator)
        {
            m_clazz = clazz;
            m_log4JConfigurator = log4JConfigurator;
        }
        
        /**
         * Equal keys always hash alike, since equals compares the configurator by identity and
         * identical objects share a hashCode.
         */
        public int hashCode()
        {
            return m_clazz.getName().hashCode() + m_log4JConfigurator.hashCode();
        }
        
        public boolean equals(Object obj)
        {
            if(this == obj)
            {
                return true;
            }
            if(!(obj instanceof LoggerKey))
            {
                return false;
            }
            
            LoggerKey that = (LoggerKey) obj;
            // Same-named classes from different class loaders are different keys and get separate
            // loggers.
            return m_clazz.equals(that.m_clazz) && (m_log4JConfigurator == that.m_log4JConfigurator);
        }
    }

}
