/*
 * Configures a process-named daily rolling file appender and an OS-based event appender from one
 * log4j XML file, then logs through a category for each. The install dir and process name are set
 * first because the file name pattern %N and relative log paths depend on them. One test reads the
 * named file back and checks how file patterns are built or rejected. The other redirects the
 * syslog delegate to a local UDP socket and checks the datagram it receives.
 */
package com.valmeren.util.logger.appender;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.valmeren.management.ManagedProcess;
import com.valmeren.util.logger.config.LoggerConfigurator;

import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.log4j.Logger;
import org.apache.log4j.net.SyslogAppender;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Both appenders are configured from one log4j XML file, with the install dir in a temporary
 * folder and the process named "svc".
 */
class AppendersTest
{
    /**
     * Only %m, with no newline, so both the log file and the syslog payload hold exactly the
     * message text.
     */
    private static final String LAYOUT = "<layout class=\"org.apache.log4j.PatternLayout\"><param name=\"ConversionPattern\" value=\"%m\"/></layout>";

    @TempDir
    static Path s_dir;

    @BeforeAll
    static void configure() throws Exception
    {
        // Must be set before configuration, since relative log files are placed under <install
        // dir>/Logs.
        System.setProperty("install.dir", s_dir.toString());
        // Must be set before configuration, since %N in a file name is replaced by this name.
        ManagedProcess.setProcessName("svc");
        Path file = s_dir.resolve("log4j.xml");
        Files.writeString(file, "<log4j:configuration xmlns:log4j=\"http://jakarta.apache.org/log4j/\">"
                + "<appender name=\"process\" class=\"" + ProcessNamedDailyRollingFileAppender.class.getName() + "\">"
                + "<param name=\"File\" value=\"%N.log\"/>" + LAYOUT + "</appender>"
                + "<appender name=\"os\" class=\"" + OSBasedEventAppender.class.getName() + "\">" + LAYOUT + "</appender>"
                + "<category name=\"process\"><appender-ref ref=\"process\"/></category>"
                + "<category name=\"os\"><appender-ref ref=\"os\"/></category></log4j:configuration>");
        // Both categories write only through their own appender, as the file declares no root.
        LoggerConfigurator.initLogger(file.toString());
    }

    @Test
    void processNamedFile() throws Exception
    {
        Logger.getLogger("process").info("to the process's file");
        // "%N.log" with process name svc becomes Logs/svc.log under the install dir.
        assertEquals("to the process's file", Files.readString(s_dir.resolve("Logs").resolve("svc.log")));
        String absolute = s_dir.resolve("abs-%N.txt").toString();
        // An absolute path keeps its folder; only %N changes, so abs-%N.txt becomes abs-svc.txt in
        // the same place.
        assertEquals(s_dir.resolve("abs-svc.txt").toString(), ProcessNamedDailyRollingFileAppender.internal_buildLogFileName(absolute, false));
        // Rejected are: no %N, %N twice, another % code, and a trailing %. The pattern is the
        // failure message.
        for (String pattern : new String[] { "plain.log", "%N_%N.log", "%d.log", "app%" })
            assertThrows(IllegalArgumentException.class, () -> new ProcessNamedDailyRollingFileAppender().setFile(pattern), pattern);
    }

    @Test
    void osBasedSendsSyslogLocal7() throws Exception
    {
        // The delegate sends to the local host's syslog port; here it is pointed at a socket of
        // the test.
        Field delegate = OSBasedEventAppender.class.getDeclaredField("osBasedEventAppender");
        // The delegate is a private field, so reflection needs access turned on.
        delegate.setAccessible(true);
        // The appender instance is the one the configuration created for the os category.
        SyslogAppender syslog = (SyslogAppender) delegate.get(Logger.getLogger("os").getAppender("os"));
        // Port 0 picks a free port on the loopback address.
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress()))
        {
            // Makes receive fail after 20 s instead of hanging if no datagram arrives.
            socket.setSoTimeout(20000);
            // The host:port form sends to the test socket instead of the default syslog port.
            syslog.setSyslogHost("127.0.0.1:" + socket.getLocalPort());
            Logger.getLogger("os").warn("to syslog");
            DatagramPacket packet = new DatagramPacket(new byte[512], 512);
            // Blocks until the appender's datagram arrives.
            socket.receive(packet);
            // Priority: LOCAL7 (23) * 8 + warning (4).
            assertEquals("<188>to syslog", new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
        }
    }
}
