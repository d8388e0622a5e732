package com.valmeren.util.logger.internal;

import com.valmeren.util.system.EIBProperties;

import java.util.Locale;

import org.apache.log4j.or.ObjectRenderer;

/**
 * TextRenderer is the default rendering class of the logging system. It renders log messages as
 * text for the {@link ObjectRenderer} interface.
 */
public class TextRenderer implements ObjectRenderer {
    private static final Locale s_managementLocale = EIBProperties.get_ManagementLocale();

    /**
     * Renders the object into a textual format, per the {@link ObjectRenderer}interface.
     * 
     * @return the string representation of the object
     */
    public String doRender(Object msgObject) {
        // Checked first; AlertMessage, being a subclass, takes this path too.
        if (msgObject instanceof LocalizableLogMessage) {
            return renderLogMessage((LocalizableLogMessage) msgObject);
        }

        if (msgObject instanceof LogMessage) {
            return renderLogMessage(((LogMessage) msgObject).getFormattedMessage());
        }
        // Other objects use their own toString; a null message throws NullPointerException here.
        return msgObject.toString();
    }

    private String renderLogMessage(String message) {
        String logMessage = message;

        if (logMessage.indexOf("]]>") >= 0) {
            // Rewriting ]]> keeps the text from closing a CDATA section it is written into.
            logMessage = logMessage.replaceAll("]]>", "]]&gt;");
        }

        return logMessage;
    }

    protected String renderLogMessage(LocalizableLogMessage message) {
        // Uses the locale captured when this class loaded.
        return renderLogMessage(message.getFormattedMessage(s_managementLocale));
    }
}
