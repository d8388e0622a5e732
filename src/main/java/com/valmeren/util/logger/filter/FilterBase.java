package com.valmeren.util.logger.filter;

import org.apache.log4j.spi.Filter;
import org.apache.log4j.spi.LoggingEvent;

abstract class FilterBase extends Filter {

    /**
     * With the default NEUTRAL mode, matches pass on to later filters and non-matches are denied.
     */
    private int m_filterMode = NEUTRAL;

    /**
     * decide returns the configured filter mode if the specified {@link LoggingEvent} matches the
     * filter. Otherwise it returns {@link Filter#DENY}, or {@link Filter#NEUTRAL} when the
     * configured mode is DENY.
     */
    public int decide(LoggingEvent event) {
        if (matches(event)) {
            return m_filterMode;
        } else {
            // In DENY mode, non-matching events go on to later filters instead of being denied.
            return (m_filterMode == DENY) ? NEUTRAL : DENY;
        }
    }

    protected void setFilterMode(String filterMode) {
        if (filterMode == null) {
            throw new NullPointerException("filterMode cannot be null");
        }

        // The comparison is case-sensitive. Unrecognized values are ignored and the previous mode
        // stays.
        if (filterMode.equals("NEUTRAL")) {
            m_filterMode = NEUTRAL;
        } else if (filterMode.equals("DENY")) {
            m_filterMode = DENY;
        } else if (filterMode.equals("ACCEPT")) {
            m_filterMode = ACCEPT;
        }
    }

    protected abstract boolean matches(LoggingEvent event);

}
