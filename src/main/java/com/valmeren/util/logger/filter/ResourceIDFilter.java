package com.valmeren.util.logger.filter;

import com.valmeren.localization.IStringResource;
import com.valmeren.util.logger.internal.LocalizableLogMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.spi.LoggingEvent;

public class ResourceIDFilter extends FilterBase {

    /**
     * Patterns accumulate across setPatterns calls and are never cleared.
     */
    private List m_patterns = new ArrayList();

    /**
     * matches checks whether the specified {@link LoggingEvent}'s {@link IStringResource}'s Fully
     * Qualified ID matches at least one of the patterns defined in
     * {@link ResourceIDFilter#setPatterns(String)}.
     * <p>
     * The patterns are matched with {@link Matcher#matches()}method.
     * 
     * @param event LoggingEvent to check.
     * @return true if the specified {@link LoggingEvent}matches at least one of the defined
     *         patterns.
     */
    protected boolean matches(LoggingEvent event) {
        Object message = event.getMessage();
        // Events carrying anything other than a LocalizableLogMessage never match.
        if (!(message instanceof LocalizableLogMessage)) {
            return false;
        }

        IStringResource localizablestring = ((LocalizableLogMessage) message).getLocalizableMessage();
        String ID = localizablestring.getFullyQualifiedResourceID();
        Iterator iter = m_patterns.iterator();
        while (iter.hasNext()) {
            Pattern pattern = (Pattern) iter.next();
            Matcher matcher = pattern.matcher(ID);
            // matches() needs the whole ID to match. "com.valmeren.util" does not match
            // "com.valmeren.util.X", while "com.valmeren.util.*" does.
            if (matcher.matches()) {
                return true;
            }
        }
        return false;
    }

    /**
     * setPatterns is used to set String patterns for per-resource ID filtering.
     * <p>
     * We can filter out messages for verbose logging levels, or accept only specific messages with
     * using number of patterns delimited by a semicolon. Patterns must be specified as
     * {@link Pattern}to perform this functionality.
     * <p>
     * For example : Following configuration will filter out all messages except for messages with
     * {@link IStringResource}IDs matches either one of "com.valmeren.system.mds.Debug.*" and
     * "com.valmeren.util.ResourceBundle"
     * 
     * <pre>
     *      com.valmeren.system.mds.Debug.*; com.valmeren.util.ResourceBundle
     * </pre>
     * 
     * @param patterns patterns to use.
     */
    public void setPatterns(String patterns) {

        if (patterns == null) {
            throw new IllegalArgumentException("Pattern cannot be null");
        }

        if (patterns.length() == 0) {
            throw new IllegalArgumentException("Pattern cannot be empty");
        }

        // Consecutive semicolons yield no token, so ";" alone adds no pattern and nothing will
        // match. An invalid regex throws PatternSyntaxException, leaving the earlier tokens
        // already added.
        StringTokenizer tok = new StringTokenizer(patterns, ";");
        while (tok.hasMoreTokens()) {
            // Each token is a regular expression, so "." matches any character unless escaped.
            m_patterns.add(Pattern.compile(tok.nextToken().trim()));
        }
    }

    public void setFilterMode(String filterMode) {
        super.setFilterMode(filterMode);
    }
}
