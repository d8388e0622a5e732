package com.valmeren.util.logger.config;

import com.valmeren.xml.nom.Node;

import java.io.StringReader;

import org.apache.log4j.LogManager;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * Configures log4j from a log4j:configuration element of a Nom tree, or from a file that is
 * watched for changes.
 */
public class NOMConfigurator extends DOMConfigurator {

    /**
     * Configures the current logger repository from the given log4j:configuration element. log4j
     * finds appenders through the element's owner document, so the element is handed to it as the
     * root of a document of its own.
     *
     * @param log4jNode the log4j:configuration element.
     */
    public static void configure(int log4jNode) {
        new NOMConfigurator().doConfigure(new StringReader(Node.writeToString(log4jNode, false)),
                LogManager.getLoggerRepository());
    }

    /**
     * Configures log4j from the file, then re-reads it whenever it changes, on a daemon thread.
     *
     * @param configFileName the log4j XML configuration file.
     */
    public static void configureAndWatch(String configFileName) {
        // The watchdog applies the file once at creation, then checks it every minute.
        new XMLWatchdog(configFileName).start();
    }
}
