/*
 * Log4j filter matching only events whose message is an AlertMessage; the inherited filter mode
 * decides accept, deny or neutral.
 */
package com.valmeren.util.logger.filter;

import com.valmeren.util.logger.internal.AlertMessage;

import org.apache.log4j.spi.LoggingEvent;

public class AlertFilter extends FilterBase {

    protected boolean matches(LoggingEvent event) {
        return event.getMessage() instanceof AlertMessage;
    }

    public void setFilterMode(String filterMode) {
        super.setFilterMode(filterMode);
    }
}
