/*
 * Contract for objects that set up log4j and return its repository.
 */
package com.valmeren.util.logger.config;

import org.apache.log4j.spi.LoggerRepository;

public interface Log4JConfigurator {
    public LoggerRepository configure();
}
