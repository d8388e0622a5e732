package com.valmeren.util.logger.internal;

/**
 * JDBCRenderer is an implementation of the {@link ObjectRenderer} that replaces all apostrophes
 * occurrences with double apostrophes.
 */
public class JDBCRenderer extends TextRenderer {
    /**
     * Overriden from {@link TextRenderer}
     * @see com.valmeren.util.logger.internal.TextRenderer#renderLogMessage(com.valmeren.util.logger.internal.LocalizableLogMessage)
     */
    protected String renderLogMessage(LocalizableLogMessage message) {
        // Doubles each apostrophe so the text can sit inside an SQL string literal. For example,
        // "it's" becomes "it''s". This runs after TextRenderer's ]]> escaping.
        return super.renderLogMessage(message).replaceAll("'", "''");
    }
}
