package com.valmeren.util.logger.appender;

import com.valmeren.management.ManagedProcess;
import com.valmeren.util.system.EIBProperties;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Layout;

/**
 * <p>
 * ProcessNamedDailyRollingFileAppender extends {@link DailyRollingFileAppender} to support
 * naming the appender file after the process :
 * </p>
 * <p>
 * <ul>
 * <li>the name of the file must contain %N exactly once; the %N will be replaced by the name of the process.
 * </li>
 * <li>a relative file name is placed in the Logs folder of the install directory.
 * </li>
 * </ul>
 * </p>
 */
public class ProcessNamedDailyRollingFileAppender extends DailyRollingFileAppender
{
    public ProcessNamedDailyRollingFileAppender(Layout layout, String fileNamePattern, String datePattern) throws IOException
    {
        // The pattern must contain %N, because patternIsOptional is false.
        super(layout, internal_buildLogFileName(fileNamePattern, false), datePattern);
    }
    
    /**
     * No file is set here; log4j configuration supplies it later through setFile.
     */
    public ProcessNamedDailyRollingFileAppender()
    {
        super();
    }

    /**
     * Look for %N in <tt>filenameSuffix</tt> and expand it.
     * @param filenameSuffix The file name suffix specified in the log4j property.
     */
    @Override
    public void setFile(String filenameSuffix)
    {
        // Called by log4j property configuration, so a configured name without exactly one %N
        // fails with IllegalArgumentException.
        super.setFile(internal_buildLogFileName(filenameSuffix, false));
    }

    /**
     * Create a file name from a file name pattern.
     * @param fileNamePattern An optional file name with a %N that will be replaced by the process name.
     * @param patternIsOptional true to specify that a pattern without % is acceptable.
     * @return A file name with the %N replaced by the process name or <code>General</code> if the process name cannot be retrieved. If
     * a pattern without % is accepted, the pattern is returned without any modification.
     */
    public static String internal_buildLogFileName(String fileNamePattern, boolean patternIsOptional)
    {
        // A missing or empty process name falls back to "General".
        String processName = ManagedProcess.getProcessName();
        if (processName == null || processName.length() == 0)
        {
            processName = "General";
        }
        // A null or empty pattern defaults to one file per process, named after it.
        if (fileNamePattern == null || fileNamePattern.length() == 0)
        {
            fileNamePattern = "%N.log";
        }
        int idx = fileNamePattern.indexOf('%');
        // Validate the pattern unless it is optional and absent.
        if (idx != -1 || !patternIsOptional)
        {
            // The first % must be directly followed by N; "app%" and "app%d" are rejected.
            if (idx == -1 || idx == fileNamePattern.length() - 1 || fileNamePattern.charAt(idx + 1) != 'N')
            {
                throw new IllegalArgumentException("File name pattern (" + fileNamePattern + ") does not contain %N");
            }
            // A second %, such as in "%N_%N.log", is rejected even when it is followed by N.
            if (fileNamePattern.lastIndexOf('%') != idx)
            {
                throw new IllegalArgumentException("File name pattern (" + fileNamePattern + ") contains % multiple times");
            }
        }
        // With process "svc", "%N.log" gives "svc.log". When no % is present and the pattern is
        // optional, the name is kept as given.
        String fileName = idx == -1 ? fileNamePattern : fileNamePattern.substring(0, idx) + processName + fileNamePattern.substring(idx + 2);
        /*
         * Relative file names go into the Logs folder of the install directory.
         */
        File f = new File(fileName);
        // Even an unmodified optional pattern is resolved, e.g. "svc.log" becomes <install
        // dir>/Logs/svc.log.
        if (!f.isAbsolute())
        {
            fileName = EIBProperties.getInstallDir() + File.separatorChar + "Logs" + File.separatorChar + fileName;
        }
        return fileName;
    }

}
