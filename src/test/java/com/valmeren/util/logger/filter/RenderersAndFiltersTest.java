/*
 * Builds a log4j XML file with a renderer for each message class and three file appenders, each
 * guarded by one of the package's filters. It then logs an alert, a localizable message, a wrapped
 * text message and a plain string through one logger. Each appender's file shows which events its
 * filter passed and how the renderer wrote them.
 */
package com.valmeren.util.logger.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valmeren.localization.message.MessageSet;
import com.valmeren.util.logger.CordysLogger;
import com.valmeren.util.logger.Severity;
import com.valmeren.util.logger.config.LoggerConfigurator;
import com.valmeren.util.logger.internal.AlertMessage;
import com.valmeren.util.logger.internal.LogMessage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One log4j XML file sets a renderer for each message class and three file appenders, each with
 * a filter.
 */
class RenderersAndFiltersTest
{
    /**
     * Prefix for both the internal message and renderer classes and the filter classes.
     */
    private static final String PACKAGE = "com.valmeren.util.logger.";

    @TempDir
    Path m_dir;

    /**
     * Maps one class from the internal package to its renderer class from the same package.
     */
    private String renderer(String rendered, String rendering)
    {
        return "<renderer renderedClass=\"" + PACKAGE + "internal." + rendered + "\" renderingClass=\"" + PACKAGE
                + "internal." + rendering + "\"/>";
    }

    private String appender(String name, String filters)
    {
        // Each appender writes to <name>.log in the test folder with %m%n, so each event becomes
        // one line of the file.
        return "<appender name=\"" + name + "\" class=\"org.apache.log4j.FileAppender\"><param name=\"File\" value=\""
                + m_dir.resolve(name + ".log") + "\"/><layout class=\"org.apache.log4j.PatternLayout\">"
                + "<param name=\"ConversionPattern\" value=\"%m%n\"/></layout>" + filters + "</appender>";
    }

    private String filter(String filter, String params)
    {
        return "<filter class=\"" + PACKAGE + "filter." + filter + "\">" + params + "</filter>";
    }

    @Test
    void renderersAndFiltersFromXml() throws Exception
    {
        Path file = m_dir.resolve("log4j.xml");
        // accept: AlertFilter in ACCEPT mode before a DenyAllFilter. neutral: ResourceIDFilter
        // with two patterns separated by "; ". deny: ResourceIDFilter in DENY mode for the quoted
        // message.
        Files.writeString(file, "<log4j:configuration xmlns:log4j=\"http://jakarta.apache.org/log4j/\">"
                + renderer("LogMessage", "TextRenderer") + renderer("LocalizableLogMessage", "LocalizableRenderer")
                + renderer("AlertMessage", "JDBCRenderer")
                + appender("accept", filter("AlertFilter", "<param name=\"FilterMode\" value=\"ACCEPT\"/>")
                        + "<filter class=\"org.apache.log4j.varia.DenyAllFilter\"/>")
                + appender("neutral", filter("ResourceIDFilter", "<param name=\"Patterns\" value=\"Test\\.Messages; Test\\.Messages\\.w.*\"/>"))
                + appender("deny", filter("ResourceIDFilter", "<param name=\"Patterns\" value=\"Test.Messages.quoted\"/>"
                        + "<param name=\"FilterMode\" value=\"DENY\"/>"))
                + "<root><appender-ref ref=\"accept\"/><appender-ref ref=\"neutral\"/><appender-ref ref=\"deny\"/></root>"
                + "</log4j:configuration>");
        LoggerConfigurator.initLogger(file.toString());

        MessageSet messages = MessageSet.getMessageSet("Test.Messages");
        CordysLogger logger = CordysLogger.getCordysLogger(RenderersAndFiltersTest.class);
        // Resource id Test.Messages.quoted: denied by both resource id filters, so it reaches only
        // accept.log.
        logger.log(Severity.WARN, new AlertMessage(null, 7, messages.getMessage("quoted"), new Object[] { "x" }));
        // Test.Messages.world matches the whole pattern Test\.Messages\.w.*, but not
        // Test\.Messages, so it reaches neutral.log and deny.log.
        logger.info(messages.getMessage("world"));
        // The TextRenderer writes ">" as "&gt;", as deny.log shows.
        logger.log(Severity.FATAL, new LogMessage("]]> ends a CDATA section"));
        logger.fatal("]]> as given"); // a String is not wrapped, so no renderer escapes it

        // Expected output of the localizable renderer for the world message, with its resource id
        // as an attribute.
        String world = "<LocalizableMessage resourceID=\"Test.Messages.world\">world</LocalizableMessage>";
        // AlertFilter accepts alerts, before the filter that denies all, and denies the rest. The
        // alert is rendered with doubled apostrophes.
        assertEquals(List.of("it''s x"), Files.readAllLines(m_dir.resolve("accept.log")));
        // Neutral passes what matches a whole pattern and denies the rest.
        assertEquals(List.of(world), Files.readAllLines(m_dir.resolve("neutral.log")));
        // Deny denies what matches and passes the rest.
        assertEquals(List.of(world, "]]&gt; ends a CDATA section", "]]> as given"), Files.readAllLines(m_dir.resolve("deny.log")));
    }
}
