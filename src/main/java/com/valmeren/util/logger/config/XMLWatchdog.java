package com.valmeren.util.logger.config;

import org.apache.log4j.LogManager;
import org.apache.log4j.helpers.FileWatchdog;

class XMLWatchdog extends FileWatchdog {

    XMLWatchdog(String filename) {
        super(filename);
    }

    /**
     * Reconfigures log4j with a {@link NOMConfigurator} from the watched file.
     */
    public void doOnChange() {
        // FileWatchdog calls this on each detected change; the whole file is re-applied to the
        // current repository.
        new NOMConfigurator().doConfigure(filename, LogManager.getLoggerRepository());
    }

}
