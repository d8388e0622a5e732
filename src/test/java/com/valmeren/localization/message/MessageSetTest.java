package com.valmeren.localization.message;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.valmeren.localization.StringFormatter;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * Resolves messages through Message and StringFormatter, as the callers do. Test.Messages has an
 * English default bundle and a German one.
 */
public class MessageSetTest
{
    private static final MessageSet s_testSet = MessageSet.getMessageSet("Test.Messages");

    @Test
    public void shippedBundlesResolve()
    {
        assertEquals("Current number of XPath objects",
            StringFormatter.format(Locale.ENGLISH, com.valmeren.managementlib.Messages.NUM_XPATH_OBJECTS));
        // No German bundle is shipped, so German falls back to the English text.
        assertEquals("Monitor started",
            StringFormatter.format(Locale.GERMANY, com.valmeren.localization.message.internal.Messages.MONITOR_STARTED));
    }

    @Test
    public void localeBundleFallbackAndArguments()
    {
        Message greeting = s_testSet.getMessage("greeting");
        Message world = s_testSet.getMessage("world");
        // de_DE has no bundle of its own and uses the de bundle; the localizable argument and the
        // number follow German too.
        assertEquals("Hallo Welt, Sie haben 1.234,5 Punkte", StringFormatter.format(Locale.GERMANY, greeting, world, 1234.5));
        assertEquals("Hello world, you have 1,234.5 points", StringFormatter.format(Locale.US, greeting, world, 1234.5));
        // French has no bundle: the default text, with the argument in its default text as well.
        assertEquals("it's world", StringFormatter.format(Locale.FRENCH, s_testSet.getMessage("quoted"), world));
        assertArrayEquals(new Locale[] { Locale.ENGLISH, Locale.GERMAN }, greeting.getAvailableLocales());
    }

    @Test
    public void unparsedPatternAndUnknownId()
    {
        assertEquals("it''s {0}", StringFormatter.format(Locale.ENGLISH, s_testSet.getMessage("quoted")));
        assertEquals("Test.Messages.nope", StringFormatter.format(Locale.GERMANY, s_testSet.getMessage("nope")));
    }

    @Test
    public void missingBundleFailsOnLookup()
    {
        Message message = MessageSet.getMessageSet("No.Such.Messages").getMessage("any");
        assertThrows(MissingMessageBundleException.class, () -> message.getMessage(Locale.ENGLISH));
        assertEquals("No.Such.Messages.any", StringFormatter.format(Locale.ENGLISH, message));
    }
}
