package com.valmeren.util.logger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmeren.localization.message.MessageSet;
import com.valmeren.xml.nom.Document;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Logs as a program does, with no configuration of its own: the install dir is the checkout, so
 * the first logger applies the shipped config/Log4jConfiguration.xml, whose console appender
 * writes "%d %-5p %c [%x] - %m%n" to the System.out of that moment.
 */
class CordysLoggerTest
{
    private static final ByteArrayOutputStream s_out = new ByteArrayOutputStream();
    private static CordysLogger s_logger;

    @BeforeAll
    static void firstLogger()
    {
        PrintStream out = System.out;
        System.setOut(new PrintStream(s_out, true));
        try
        {
            s_logger = CordysLogger.getCordysLogger(CordysLoggerTest.class);
        }
        finally
        {
            System.setOut(out);
        }
    }

    /** @return the output line that ends with " - " and the text; null when none. */
    private static String line(String end)
    {
        return Arrays.stream(s_out.toString().split("\n")).filter(l -> l.endsWith(" - " + end)).findFirst().orElse(null);
    }

    @Test
    void levelsReachTheSharedConsole()
    {
        s_logger.debug("m-debug");
        s_logger.info("m-info");
        s_logger.warn("m-warn");
        s_logger.error("m-error");
        s_logger.fatal("m-fatal");
        s_logger.log(Severity.ERROR, "m-log", new IllegalStateException("cause"));
        // The shared file's root level is info.
        assertFalse(s_logger.isDebugEnabled() || s_out.toString().contains("m-debug"));
        for (String level : new String[] { "INFO", "WARN", "ERROR", "FATAL" })
            assertEquals(level, line("m-" + level.toLowerCase()).split(" ")[2]);
        assertEquals("ERROR", line("m-log").split(" ")[2]);
        assertTrue(s_out.toString().contains("java.lang.IllegalStateException: cause"));
    }

    @Test
    void nodesAndResourcesAreLoggedAsText(@TempDir Path dir) throws Exception
    {
        Files.writeString(dir.resolve("order.xml"), "<order id=\"7\"><item>pen</item></order>");
        int node = new Document().load(dir.resolve("order.xml").toString());
        NOMLogger._error("m-node", null, node);
        NOMLogger._debug("m-debugnode", null, node);
        assertTrue(line("m-node").contains("NOMLogger"));
        assertEquals(1, s_out.toString().split("<item>pen</item>", -1).length - 1);
        assertTrue(line("<order id=\"7\">") != null && line("m-debugnode") == null);

        s_logger.info(MessageSet.getMessageSet("Test.Messages").getMessage("quoted"), "x");
        assertTrue(line("it's x") != null);
    }

    @Test
    void diagnosticContextStartsWithHostAndProcess() throws Exception
    {
        String host = InetAddress.getLocalHost().getHostName().split("\\.")[0];
        CordysLogger._pushDiagnosticContext("user", "a b");
        CordysLogger._pushDiagnosticContext("step", "1");
        CordysLogger._popDiagnosticContext("step");
        s_logger.warn("m-context");
        CordysLogger._removeDiagnosticContext();
        // After a remove, the next push on the thread starts again with host and processid.
        CordysLogger._pushDiagnosticContext("user", "z");
        s_logger.warn("m-again");
        CordysLogger._removeDiagnosticContext();
        String start = " [host=" + host + " processid=" + ProcessHandle.current().pid();
        assertTrue(line("m-context").contains(start + " user='a b'] - "), line("m-context"));
        assertTrue(line("m-again").contains(start + " user=z] - "), line("m-again"));
    }
}
