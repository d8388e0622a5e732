/*
 * Writes a log file with log4j's own XMLLayout and pages through it with LogMessageReader. The
 * reader returns events as whole records and tracks a previous and a current file position. Each
 * read leaves both positions set, so the next call can continue backwards from the earliest record
 * it returned or forwards from its end. The tests check this paging, what the reader returns at
 * the edges of the file, and how it keeps multi-line events whole in plain and formatted output.
 */
package com.valmeren.util.logger.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.XMLLayout;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Reads a file that log4j itself wrote with XMLLayout: events m0 to m11, each over 5 KB so the
 * reader has to step back more than once; m4 has two lines and m5 a throwable.
 */
public class LogMessageReaderTest
{
    /**
     * 6000 characters make every event larger than 5 KB.
     */
    private static final String PAD = "x".repeat(6000);

    @TempDir
    static Path s_dir;

    private static File s_file;

    @BeforeAll
    public static void writeLog() throws Exception
    {
        s_file = s_dir.resolve("log.xml").toFile();
        // Append false starts the file empty.
        FileAppender appender = new FileAppender(new XMLLayout(), s_file.getPath(), false);
        Logger logger = Logger.getLogger(LogMessageReaderTest.class);
        // Keeps these events out of any root appenders, so the file gets them only once.
        logger.setAdditivity(false);
        logger.addAppender(appender);
        for (int i = 0; i < 12; i++)
        {
            // Only m5 carries a throwable, so its record has a log4j:throwable element.
            if (i == 5)
                logger.error("m5|" + PAD, new RuntimeException("boom"));
            else
                logger.info("m" + i + "|" + PAD + (i == 4 ? "\nsecond line" : ""));
        }
        // Flushes and closes the file before any reader opens it.
        appender.close();
    }

    /** The message numbers of the records, in order; checks that each record is one event. */
    private static List<Integer> ids(StringBuffer records)
    {
        List<Integer> ids = new ArrayList<Integer>();
        // Each record must be one complete event element, so a record split in the middle or two
        // records merged fail here.
        for (String record : records.toString().split(LogMessageReader.LINE_SEPARATOR))
        {
            assertTrue(record.startsWith("<log4j:event ") && record.endsWith("</log4j:event>"), record);
            // Every message starts with "m<number>|", which gives the event's number.
            Matcher id = Pattern.compile("\\[CDATA\\[m(\\d+)\\|").matcher(record);
            assertTrue(id.find());
            ids.add(Integer.valueOf(id.group(1)));
        }
        return ids;
    }

    @Test
    public void readsLastPreviousAndNext() throws Exception
    {
        LogMessageReader reader = new LogMessageReader(s_file);
        // The last three events of twelve are m9 to m11.
        assertEquals(List.of(9, 10, 11), ids(reader.readLastMessages(3)));
        // The previous position is the start of m9, so reading back gives m6 to m8.
        assertEquals(List.of(6, 7, 8), ids(reader.readPreviousMessages(reader.getPreviousFilePosition(), 3)));
        assertEquals(List.of(3, 4, 5), ids(reader.readPreviousMessages(reader.getPreviousFilePosition(), 3)));
        // Five are asked for, but only m0 to m2 are left before m3.
        assertEquals(List.of(0, 1, 2), ids(reader.readPreviousMessages(reader.getPreviousFilePosition(), 5)));
        // The current position is now the end of m2, so reading forwards gives m3 and m4.
        assertEquals(List.of(3, 4), ids(reader.readNextMessages(reader.getCurrentFilePosition(), 2)));
        // Nine are asked for, but only seven events, m5 to m11, are left.
        assertEquals(List.of(5, 6, 7, 8, 9, 10, 11), ids(reader.readNextMessages(reader.getCurrentFilePosition(), 9)));
        // Reading forwards from the end of the file, or from a negative position, gives null, as
        // does reading back from 0 or from a negative position.
        assertNull(reader.readNextMessages(s_file.length(), 1));
        assertNull(reader.readNextMessages(-1, 1));
        assertNull(reader.readPreviousMessages(0, 1));
        assertNull(reader.readPreviousMessages(-1, 1));
    }

    @Test
    public void keepsMultiLineEventsWhole() throws Exception
    {
        LogMessageReader reader = new LogMessageReader(s_file);
        // Leaves the previous position at the start of m4.
        reader.readLastMessages(8);
        String plain = reader.readNextMessages(reader.getPreviousFilePosition(), 2).toString();
        // The third argument true asks for formatted output.
        String formatted = reader.readNextMessages(reader.getPreviousFilePosition(), 2, true).toString();
        assertEquals(List.of(4, 5), ids(new StringBuffer(plain)));
        assertEquals(List.of(4, 5), ids(new StringBuffer(formatted)));
        // In plain output the newline in m4's message is gone, and the second line directly
        // follows the padding.
        assertTrue(plain.contains(PAD + "second line]]></log4j:message>"));
        // The stack trace newline is dropped too, leaving "boom" followed by the tab of "\tat".
        assertTrue(plain.contains("<log4j:throwable><![CDATA[java.lang.RuntimeException: boom\tat "));
        assertTrue(formatted.contains(PAD + "&lt;br&gt;second&nbsp;line]]></log4j:message>"));
        // Formatted, the newline becomes "&lt;br&gt;", each space "&nbsp;" and the tab four
        // "&nbsp;".
        assertTrue(formatted.contains("RuntimeException:&nbsp;boom&lt;br&gt;&nbsp;&nbsp;&nbsp;&nbsp;at&nbsp;"));
    }
}
