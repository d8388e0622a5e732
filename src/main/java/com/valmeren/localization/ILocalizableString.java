package com.valmeren.localization;

import java.util.Locale;

/**
 * A localizable string is a string that can produce message in a specified
 * locale. Since string resources that can not be translated (e.g. all
 * non-natural-language strings like configuration parameter names) might not be
 * available in specific locales, any implementation of
 * <code>ILocalizableString</code> should always include the option to
 * "degrade gracefully":
 * <p>
 * If a message is not available in the specified locale, any other variant may
 * be returned, but such fallbacks should <u>never</u> result in an exception.
 * Only if the fallbacks too can not produce a value should an exception be
 * thrown. A quite common fallback strategy is to substitute missing
 * translations for automatic ones or even different languages. A dummy
 * implementation could even use the fully qualified string resource ID
 * "bundle.id" of a non-translatable message.
 * </p>
 */
public interface ILocalizableString
{
    /**
     * The <code>getMessage()</code> method returns the message string in the
     * specified locale.
     * 
     * @param locale
     *            The desired message's <code>Locale</code>. This parameter can
     *            never be <code>null</code>. However, it may be that that a
     *            <code>ILocalizableString</code> has yet to be properly
     *            globalized such that its <code>getMessage</code> method ends
     *            up returning an empty string for any locale.
     * @return The message in the specified language. If no localization for the
     *         specified locale can be found, an implementation should return
     *         either a fallback (maybe the message in the
     *         {@link Locale#getDefault() default locale} or the call identifier
     *         of a non-translatable message), or, if that can not be found
     *         either, <code>null</code>.
     * @throws Exception
     *             If no fallback is possible, and the locale can not be used to
     *             return a valid string.
     */
    public String getMessage(Locale locale);

    /**
     * The <code>getAvailableLocales()</code> method returns the locales that
     * are available for lookup.
     * 
     * @return An array of <code>Locale</code>s from which
     *         <code>getMessage()</code> will return a message of a certain
     *         language to the client. Note that this does not have to be a
     *         complete list: It should not return locales for which no valid
     *         message can be resolved, but it may omit locales which are
     *         available. Especially, a <code>ILocalizableString</code> is
     *         within its rights to not be able to return any available locales,
     *         and return an empty list or <code>null</code> instead. The
     *         result of <code>getMessage()</code> for such locales is
     *         undefined, but it should not result in catastrophic failure;
     *         especially, an implementation should be (somewhat) well-defined
     *         regarding default fallback values. If the resolution of the
     *         <code>ILocalizableString</code> requires the resolution of
     *         another <code>ILocalizableString</code> (e.g. over a
     *         dispatcher), consider an empty string or <code>null</code>
     *         return statement.
     */
    public Locale[] getAvailableLocales();
}
