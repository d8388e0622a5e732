package com.valmeren.util.logger;

import org.apache.log4j.Level;

/**
 * The Severity class models the severity for the logger. 
 * It extends from the log4j Level
 * 
 * 
 */
public class Severity extends Level
{
    /**
     * The int values equal log4j's standard level values, so these compare correctly with log4j's
     * own levels in thresholds.
     */
    private Severity(int severity, String severityStr, int syslogEquivalent)
    {
        super(severity, severityStr, syslogEquivalent);
    }
    
    /**
     * The last argument is the syslog severity: 0 emergency, 3 error, 4 warning, 6 info, 7 debug.
     */
    public static final Severity FATAL = new Severity(FATAL_INT, "FATAL", 0);
    public static final Severity ERROR = new Severity(ERROR_INT, "ERROR", 3);
    public static final Severity WARN = new Severity(WARN_INT, "WARN", 4);
    public static final Severity INFO = new Severity(INFO_INT, "INFO", 6);
    public static final Severity DEBUG = new Severity(DEBUG_INT, "DEBUG", 7);
}
