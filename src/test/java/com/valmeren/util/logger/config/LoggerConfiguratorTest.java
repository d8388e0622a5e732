/*
 * Exercises the logger configurator with file paths and with parsed XML nodes. A file is applied
 * and then re-read by log4j's watchdog thread once it changes. A node with log4j settings is
 * applied after file paths are fixed up, platform-specific appenders are removed and the shared
 * file's default categories are merged in. Without node settings, or when the system policy is
 * true, the shared file is used instead. The install dir is set once for all tests, so later tests
 * see the log4j state the earlier ones left behind.
 */
package com.valmeren.util.logger.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmeren.exception.BusRuntimeException;
import com.valmeren.xml.nom.Document;
import com.valmeren.xml.nom.Find;
import com.valmeren.xml.nom.Node;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.helpers.FileWatchdog;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The install dir is a temporary folder holding a copy of the shipped shared file in its config
 * folder.
 */
class LoggerConfiguratorTest
{
    /**
     * Opening tag only; each test adds the body and the closing tag.
     */
    private static final String LOG4J = "<log4j:configuration xmlns:log4j=\"http://jakarta.apache.org/log4j/\">";

    @TempDir
    static Path s_dir;

    @BeforeAll
    static void installDir() throws Exception
    {
        // Set before any configuration, because both Logs paths and the shared file are found
        // under it.
        System.setProperty("install.dir", s_dir.toString());
        Files.createDirectories(s_dir.resolve("config"));
        // Copied from the checkout's config folder, relative to the test JVM's working directory.
        Files.copy(Path.of("config", "Log4jConfiguration.xml"), s_dir.resolve("config").resolve("Log4jConfiguration.xml"));
    }

    /**
     * Writes the XML into the install dir and returns the handle of its parsed root element.
     */
    private static int load(String name, String xml) throws Exception
    {
        Files.writeString(s_dir.resolve(name), xml);
        return new Document().load(s_dir.resolve(name).toString());
    }

    private static List<Appender> appenders(Logger logger)
    {
        // Turns log4j's enumeration into a list in appender order.
        return Collections.list(logger.getAllAppenders());
    }

    @Test
    void fileIsAppliedAndReReadOnChange() throws Exception
    {
        Path file = s_dir.resolve("watched.xml");
        Files.writeString(file, LOG4J + "<root><priority value=\"warn\"/></root></log4j:configuration>");
        LoggerConfigurator.initLogger(file.toString());
        assertEquals(Level.WARN, Logger.getRootLogger().getLevel());

        Files.writeString(file, LOG4J + "<root><priority value=\"debug\"/></root></log4j:configuration>");
        // Puts the modification time 5 s ahead, so the change counts as newer even if the write
        // fell within the old timestamp.
        file.toFile().setLastModified(System.currentTimeMillis() + 5000);
        // The watchdog waits 60 s between checks: log4j's setDelay shortens that, and an interrupt
        // ends the current wait.
        for (Thread thread : Thread.getAllStackTraces().keySet())
        {
            // The watchdog runs as its own thread, so it is found among all live threads.
            if (thread instanceof FileWatchdog)
            {
                ((FileWatchdog) thread).setDelay(100);
                thread.interrupt();
            }
        }
        // Polls every 50 ms for up to 30 s until the reloaded level shows.
        for (long end = System.currentTimeMillis() + 30000; Logger.getRootLogger().getLevel() != Level.DEBUG
                && System.currentTimeMillis() < end;)
            Thread.sleep(50);
        assertEquals(Level.DEBUG, Logger.getRootLogger().getLevel());

        // A path to a file that does not exist turns the root level off.
        LoggerConfigurator.initLogger(s_dir.resolve("missing.xml").toString());
        assertEquals(Level.OFF, Logger.getRootLogger().getLevel());
    }

    @Test
    void nodePolicy() throws Exception
    {
        String deep = s_dir.resolve("deep").resolve("sub").toString();
        // The node holds a FileAppender named console with a bare File name, a NullAppender whose
        // File is in folders that do not yet exist, and an NT event log appender. The root refers
        // to the event log appender and to console.
        int config = load("node.xml", "<config><loggerconfiguration><systempolicy>false</systempolicy>" + LOG4J
                + "<appender name=\"console\" class=\"org.apache.log4j.FileAppender\"><param name=\"File\" value=\"node.log\"/>"
                + "<layout class=\"org.apache.log4j.PatternLayout\"><param name=\"ConversionPattern\" value=\"%m%n\"/></layout></appender>"
                + "<appender name=\"deep\" class=\"org.apache.log4j.varia.NullAppender\"><param name=\"File\" value=\"" + deep
                + File.separator + "deep.log\"/></appender>"
                + "<appender name=\"NTEventLogAppender\" class=\"org.apache.log4j.nt.NTEventLogAppender\"/>"
                + "<root><priority value=\"info\"/><appender-ref ref=\"NTEventLogAppender\"/><appender-ref ref=\"console\"/>"
                + "</root></log4j:configuration></loggerconfiguration></config>");
        // This overload takes a node handle, and edits that node in place before applying it.
        LoggerConfigurator.initLogger(config);

        // A File without a folder goes to <install dir>/Logs; the folder of a path is created.
        String value = Node.getAttribute(Find.firstMatch(config, "?<param name=\"File\">"), "value");
        // The File param of the node was rewritten to an absolute path under <install dir>/Logs.
        assertEquals(s_dir.resolve("Logs").resolve("node.log").toFile(), new File(value));
        Logger.getLogger("some.category").info("to the node's file");
        // The category has no appender of its own and inherits the root's file appender; trim
        // drops the newline from %n.
        assertEquals("to the node's file", Files.readString(s_dir.resolve("Logs").resolve("node.log")).trim());
        // The folder is created even though a NullAppender writes nothing.
        assertTrue(new File(deep).isDirectory());
        // On Linux the NT event log appender and its root reference are gone.
        assertEquals(0, Find.firstMatch(config, "?<appender name=\"NTEventLogAppender\">"));
        // Of the two references under root, only the one to console remains.
        assertEquals(1, Find.match(config, "?<root><appender-ref>").length);
        assertTrue(appenders(Logger.getRootLogger()).get(0) instanceof FileAppender);
        // The default categories come from the shared file with its appender, which is renamed
        // since the node has an appender of the same name.
        for (String name : new String[] { "com.valmeren.management.AlertSystem", "com.valmeren.management.ManagedComponent" })
        {
            Appender appender = appenders(Logger.getLogger(name)).get(0);
            // The name is the assertion message if the check fails.
            assertTrue(appender instanceof ConsoleAppender && appender.getName().endsWith("_console"), appender.getName());
        }

        // systempolicy true, or no log4j:configuration, falls back to the shared file.
        LoggerConfigurator.initLogger(load("system.xml", "<c><loggerconfiguration><systempolicy>true</systempolicy></loggerconfiguration></c>"));
        assertTrue(Logger.getRootLogger().getAppender("console") instanceof ConsoleAppender);
        // No systempolicy element, but a log4j:configuration, so the node's own settings apply.
        LoggerConfigurator.initLogger(load("node2.xml", "<c><loggerconfiguration>" + LOG4J
                + "<root><priority value=\"error\"/></root></log4j:configuration></loggerconfiguration></c>"));
        // The node declares no appender, so the shared file's console appender is no longer on the
        // root.
        assertNull(Logger.getRootLogger().getAppender("console"));
        assertEquals(Level.ERROR, Logger.getRootLogger().getLevel());
        // An empty loggerconfiguration falls back to the shared file, whose root level is info.
        LoggerConfigurator.initLogger(load("empty.xml", "<c><loggerconfiguration/></c>"));
        assertTrue(Logger.getRootLogger().getAppender("console") instanceof ConsoleAppender);
        assertEquals(Level.INFO, Logger.getRootLogger().getLevel());

        // Node handle 0 is rejected with a BusRuntimeException.
        assertThrows(BusRuntimeException.class, () -> LoggerConfigurator.initLogger(0));
    }
}
