/*
 * Chooses at construction, from the os.name property, whether events go to the Windows event log
 * or to syslog, and keeps that appender as a delegate. Each overridden appender method forwards to
 * the delegate. As a result, the layout, filters and error handler live on the delegate rather
 * than on this object. Events reach the delegate only through append, after this object's own
 * inherited threshold check.
 */
package com.valmeren.util.logger.appender;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.TTCCLayout;
import org.apache.log4j.net.SyslogAppender;
import org.apache.log4j.nt.NTEventLogAppender;
import org.apache.log4j.spi.ErrorHandler;
import org.apache.log4j.spi.Filter;
import org.apache.log4j.spi.LoggingEvent;

/**
 * OSBasedEventAppender. Detects from the "os.name" System property whether the OS is Windows and 
 * uses Log4J's NTEventLogAppender if true, otherwise Log4J's SyslogAppender with the LOCAL7 facility.
 * All appender calls are delegated to the selected appender.
 * 
 * 
 */

public class OSBasedEventAppender extends AppenderSkeleton
{
    /**
     * Assigned in both constructor branches, so it is set for every instance and never replaced.
     */
    private AppenderSkeleton osBasedEventAppender;

    public OSBasedEventAppender()
    {
        this(new TTCCLayout());
    }

    public OSBasedEventAppender(Layout layout)
    {
        // The check is a lowercase substring match; for example, "Windows Server" becomes "windows
        // server", which contains "windows".
        if (System.getProperty("os.name").toLowerCase().indexOf("windows") >= 0)
        {
            // Uses the local host name as the server and "CordysLogger" as the event source.
            osBasedEventAppender = new
              NTEventLogAppender(getLocalHostName(), "CordysLogger", layout);
        }
        else
        {
            // Sends to the syslog daemon on the local host name, using the LOCAL7 facility.
            osBasedEventAppender = new SyslogAppender(layout, getLocalHostName(), SyslogAppender.LOG_LOCAL7);
        }
    }

    @Override
    public boolean requiresLayout()
    {
        return osBasedEventAppender.requiresLayout();
    }

    public void append(LoggingEvent event)
    {
        // Calls doAppend rather than append, so the delegate still applies its own threshold,
        // filters and closed check.
        osBasedEventAppender.doAppend(event);
    }

    public void activateOptions() {
        osBasedEventAppender.activateOptions();
    }

    public void setLayout(Layout layout)
    {
        osBasedEventAppender.setLayout(layout);
    }
    
    public Layout getLayout()
    {
        return osBasedEventAppender.getLayout();
    }

    public void addFilter(Filter filter)
    {
        osBasedEventAppender.addFilter(filter);
    }
    
    public Filter getFilter()
    {
        return osBasedEventAppender.getFilter();
    }

    public void clearFilters()
    {
        osBasedEventAppender.clearFilters();
    }

    public void close()
    {
        osBasedEventAppender.close();
    }
    
    public void setErrorHandler(ErrorHandler errorHandler)
    {
        osBasedEventAppender.setErrorHandler(errorHandler);
    }
    
    public ErrorHandler getErrorHandler()
    {
        return osBasedEventAppender.getErrorHandler();
    }

    /**
     * Falls back to "localhost" when the host cannot be resolved.
     */
    private String getLocalHostName()
    {
        try
        {
            InetAddress localhost = InetAddress.getLocalHost();
            return (localhost.getHostName());
        }
        catch (UnknownHostException uhe)
        {
        }

        return ("localhost");
    }
}
