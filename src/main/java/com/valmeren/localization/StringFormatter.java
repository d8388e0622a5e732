package com.valmeren.localization;

import com.valmeren.localization.message.MessageSet;
import com.valmeren.util.system.EIBProperties;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * The <code>StringFormatter</code> class is the central point for the
 * dynamic replacement of substitutes in strings using a Locale for message
 * retrieval.
 */
public class StringFormatter
{
    /** Cache the default locale for fallbacks in resolution. */
    private static final Locale s_defaultLocale = MessageSet.get_DefaultLocale();

    /**
     * Only static members are used, so the constructor is private to prevent instances.
     */
    private StringFormatter()
    {
        // static class only
    }

    /**
     * The <code>format()</code> method does the job. It reads the value given
     * by the pattern, filters all arguments to their corresponding values, and
     * then formats it using <code>MessageFormat</code>.
     * 
     * @param pattern
     *            The pattern to format. If this can not be resolved in any
     *            locale, the value of <code>format()</code> will simply be its
     *            <code>toString()</code>.
     * @param locale
     *            The Locale to use for retrieving the resources. This should
     *            NEVER be <code>null</code>.
     * @param arguments
     *            The arguments for replacement in the pattern, that is the
     *            object array used as reference to <code>MessageFormat</code>'s
     *            method for the same signature. Note that each of the arguments
     *            will be separately checked for its localizable content.
     * 
     * @return The formatted message.
     * @throws IllegalArgumentException
     *             If <code>locale</code> is <code>null</code>.
     */
    public static String format(Locale locale, ILocalizableString pattern, Object... arguments)
    {
        // Checking here makes every later locale.equals() call safe from a null receiver.
        if (locale == null)
            throw new IllegalArgumentException("locale cannot be null");
        String patternString = null;

        // Try to resolve the message in the given language.
        try
        {
            patternString = pattern.getMessage(locale);
        }
        catch (Exception e)
        {
            // Try to resolve the message in the system default language.
            try
            {
                patternString = pattern.getMessage(EIBProperties.get_SystemDefaultLocale());
                // The locale is switched only after the lookup returns, so the arguments and
                // MessageFormat below use the language the pattern was actually found in.
                locale = EIBProperties.get_SystemDefaultLocale();
            }
            catch (Exception ex)
            {}
        }

        // This step is also reached when a lookup returned null without throwing. It skips a
        // repeat lookup when the locale already equals the cached default.
        if (patternString == null && !locale.equals(s_defaultLocale))
            try
            {
                patternString = pattern.getMessage(s_defaultLocale);
                locale = s_defaultLocale;
            }
            catch (Exception ex)
            {}

        // If that didn't help, the message can not be parsed.
        if (patternString == null)
            return pattern.toString();

        // With no arguments the pattern is returned as written and never parsed, so "it''s" keeps
        // both quotes.
        if (arguments == null || arguments.length == 0)
            return patternString;

        // Otherwise format each of the arguments.
        Object[] argumentsCopy = new Object[arguments.length];
        // The caller's array is never modified. Arguments that are not localizable keep their
        // original objects, so MessageFormat can still format numbers and dates.
        System.arraycopy(arguments, 0, argumentsCopy, 0, arguments.length);

        for (int i = 0; i < arguments.length; i++)
            if (arguments[i] instanceof ILocalizableString)
            {
                String localizedArgument = null;

                try
                {
                    // Arguments are resolved in the same locale as the pattern, which may already
                    // have been switched to a fallback.
                    localizedArgument = ((ILocalizableString) arguments[i]).getMessage(locale);
                }
                catch (Exception e)
                {}

                if (localizedArgument == null && !locale.equals(s_defaultLocale))
                    try
                    {
                        localizedArgument = ((ILocalizableString) arguments[i]).getMessage(s_defaultLocale);
                    }
                    catch (Exception ex)
                    {}

                // For a Message, toString() yields the qualified ID, so an unresolved argument
                // still shows which resource it was.
                if (localizedArgument == null)
                    localizedArgument = arguments[i].toString();

                argumentsCopy[i] = localizedArgument;
            }

        // Passing the locale makes number and date subformats follow the resolved language.
        return new MessageFormat(patternString, locale).format(argumentsCopy, new StringBuffer(), null).toString();
    }
}
