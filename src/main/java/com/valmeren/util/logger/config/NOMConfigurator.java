package com.valmeren.util.logger.config;

import com.valmeren.xml.nom.Node;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.LogManager;
import org.apache.log4j.xml.DOMConfigurator;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Configures log4j from a log4j:configuration element of a Nom tree, or from a file that is
 * watched for changes.
 */
public class NOMConfigurator extends DOMConfigurator {

    /**
     * Configures the current logger repository from the given log4j:configuration element. log4j
     * finds appenders through the element's owner document, so the element is handed to it as the
     * root of a document of its own, parsed without validation: the tree has no DOCTYPE.
     *
     * @param log4jNode the log4j:configuration element.
     * @throws ParserConfigurationException, SAXException, IOException when the element cannot be
     *             read back as XML.
     */
    public static void configure(int log4jNode) throws ParserConfigurationException, SAXException, IOException {
        new NOMConfigurator().doConfigure(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(Node.writeToString(log4jNode, false)))).getDocumentElement(),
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
