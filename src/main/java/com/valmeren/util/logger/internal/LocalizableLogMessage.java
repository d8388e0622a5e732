package com.valmeren.util.logger.internal;

import com.valmeren.localization.IStringResource;
import com.valmeren.localization.StringFormatter;
import com.valmeren.util.system.EIBProperties;

import java.util.Locale;

/**
 * LocalizableLogMessage. This class serves as a utility wrapper over {@link IStringResource} and its
 * arguments. A LocalizableLogMessage is not built up with a prior locale information, so it is
 * possible to render this message in different formats based on the requested locale at runtime.
 */
public class LocalizableLogMessage {

    /**
     * The locale is read once at class load; later changes to the property are not seen.
     */
    private static final Locale s_managementLocale = EIBProperties.get_ManagementLocale();

    private final IStringResource m_message;
    /**
     * Arguments are kept by reference and formatted on every call. Changes the caller makes to the
     * array before rendering show up in the output.
     */
    private final Object[] m_arguments;

    /**
     * Constructor
     * @param message An IStringResource representing the string to log. 
     * @param arguments The arguments to pass to the IStringResource
     * @see com.valmeren.localization.IStringResource
     */
    public LocalizableLogMessage(IStringResource message, Object[] arguments) {
        m_message = message;
        m_arguments = arguments;
    }

    /**
     * Returns a localized String of the IStringResource that this LocalizableLogMessage wraps.
     * @return A localized String, formatted with the arguments that are passed in through the
     *         constructor.
     */
    public String getFormattedMessage() {
        return getFormattedMessage(s_managementLocale);
    }

    /**
     * Returns a localized String of the IStringResource that this LocalizableLogMessage wraps.
     * @param locale The {@link Locale} to be used for formatting the Message.
     * @return a localized String, formatted with the arguments that are passed in through the
     *         constructor.
     */
    public String getFormattedMessage(final Locale locale) {
        return StringFormatter.format(locale, m_message, m_arguments);
    }

    /**
     * Returns the IStringResource that this LocalizableLogMessage wraps.
     * @return the IStringResource that this LocalizableLogMessage wraps.
     */
    public IStringResource getLocalizableMessage() {
        return m_message;
    }

    public String toString() {
        // Formats again on each call using the management locale, so log4j's default toString
        // rendering gives localized text.
        return getFormattedMessage();
    }

}
