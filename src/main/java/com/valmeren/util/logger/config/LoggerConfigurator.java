/*
 * Configures log4j either from a shared XML file or from a log4j:configuration subtree inside a
 * caller-supplied Nom node. Two static flags record whether any configuration has run and whether
 * the shared file is in force, so a later request for the system policy does not reload the file
 * while it already applies. Before a node-based configuration is applied, appender File params are
 * rewritten, the NTEventLogAppender is removed on Linux, and the default categories with their
 * appenders are copied in from the shared file. configure() runs the file-based setup on first use
 * and returns log4j's current repository.
 */
package com.valmeren.util.logger.config;

import com.valmeren.exception.BusRuntimeException;
import com.valmeren.util.system.EIBProperties;
import com.valmeren.util.system.Native;
import com.valmeren.xml.nom.Find;
import com.valmeren.xml.nom.Node;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.helpers.LogLog;
import org.apache.log4j.spi.LoggerRepository;

public class LoggerConfigurator implements Log4JConfigurator {
    /**
     * Set by both file-based and node-based setup; configure() reads it to decide whether default
     * setup is still needed.
     */
    private static boolean s_initialized = false;
    /**
     * True while the shared file governs log4j; node-based setup clears it, so a later
     * system-policy request reloads the file.
     */
    private static boolean s_isSystemPolicy = false;

    /**
     * Category names whose definitions, and the appenders they refer to, are copied from the
     * shared file into every node-based configuration.
     */
    private static List s_defaultCategories = new ArrayList();

    static {
        s_defaultCategories.add("com.valmeren.management.AlertSystem");
        s_defaultCategories.add("com.valmeren.management.ManagedComponent");
    }

    /*
     * Uses the Log4jConfiguration.xml file in Install\config folder.
     */
    public static void initLogger() {
        // The property log.config.file overrides the default path
        // <installDir>/config/Log4jConfiguration.xml; addDefaultCategoriesToLogConfiguration
        // builds the same default, so keep the two in step.
        initLogger(EIBProperties.getProperty("log.config.file", EIBProperties.getInstallDir() + File.separator
                + "config" + File.separator + "Log4jConfiguration.xml"));
    }

    public synchronized static void initLogger(String configFileName) {
        // Both flags are set before the existence check, so a missing file still counts as
        // initialized and configure() will not try again.
        s_initialized = true;
        s_isSystemPolicy = true;
        File configFile = new File(configFileName);
        if (configFile.exists()) {
            // The reset drops appenders and loggers from any earlier setup, so they do not pile up
            // with those defined in the file.
            BasicConfigurator.resetConfiguration();
            NOMConfigurator.configureAndWatch(configFileName);
        } else {
            LogLog.error("Could not find  Log4jConfiguration.xml.");
            // With no file, setting the root level to OFF silences logging instead of leaving
            // log4j unconfigured.
            Logger.getRootLogger().setLevel(Level.OFF);
        }
    }

    /*
     * Reads the config Nom structure and configures log4j from its log4j:configuration node, or
     * falls back to the shared Log4jConfiguration.xml.
     */
    public synchronized static void initLogger(int loggerConfigNode) {
        try {
            // Nom handles are ints, and Find returns 0 when nothing matches.
            int loggerConfigurationChild = Find.firstMatch(loggerConfigNode, "?<loggerconfiguration>");
            int log4jNode = 0;
            boolean useSystemPolicy = false;
            // Any one of these selects the shared file: no <loggerconfiguration> child,
            // systempolicy "true", or no <log4j:configuration> node. For example, systempolicy
            // "false" with no log4j node gives log4jNode 0, so the system policy is used.
            if (loggerConfigurationChild == 0) {
                useSystemPolicy = true;
            } else {
                // A missing systempolicy element defaults to "false", and the comparison is
                // case-sensitive.
                if (Node.getDataElement(loggerConfigurationChild, "systempolicy", "false").equals("true")) {
                    useSystemPolicy = true;
                } else {
                    log4jNode = Find.firstMatch(loggerConfigNode, "?<log4j:configuration>");
                    useSystemPolicy = log4jNode == 0;
                }
            }

            if (useSystemPolicy) {
                // The reload is skipped while the file already applies; after any node-based setup
                // the flag is false, so the file is applied again.
                if (!s_isSystemPolicy) {
                    initLogger();
                }
            } else {
                // The flags change before the tree is edited, so they already show node policy if
                // a later step throws.
                s_initialized = true;
                s_isSystemPolicy = false;

                // A File value without the platform separator is moved under the install Logs
                // directory and written back into the caller's Nom tree. Otherwise the parent
                // directories of the path are created.
                int[] paramNode = Find.match(log4jNode, "?<appender><param>");
                for (int i = 0; i < paramNode.length; i++) {
                    if (Node.getAttribute(paramNode[i], "name", "unknown").equals("File")) {
                        String fileName = Node.getAttribute(paramNode[i], "value", "unknown");
                        if (fileName.indexOf(File.separator) < 0) {
                            String logFile = appendLogfileDir(fileName);
                            Node.setAttribute(paramNode[i], "value", logFile);
                        } else {
                            File logFile = new File(fileName);
                            File logFolder = logFile.getParentFile();
                            if (logFolder != null && !logFolder.exists()) {
                                logFolder.mkdirs();
                            }
                        }
                    }
                }

                int[] appenderNode = Find.match(log4jNode, "?<appender>");
                for (int i = 0; i < appenderNode.length; i++) {
                    // When os.name contains "linux", this appender and every root appender-ref
                    // naming it are deleted, so root never refers to a removed appender.
                    if (Node.getAttribute(appenderNode[i], "name", "unknown").equals("NTEventLogAppender")) {
                        String osName = System.getProperty("os.name").toLowerCase();
                        if (osName.indexOf("linux") >= 0) {
                            Node.delete(appenderNode[i]);
                            int[] rootAppender = Find.match(log4jNode, "?<root><appender-ref>");
                            for (int j = 0; j < rootAppender.length; j++) {
                                if (Node.getAttribute(rootAppender[j], "ref", "unknown").equals("NTEventLogAppender")) {
                                    Node.delete(rootAppender[j]);
                                }
                            }
                        }
                    }
                }

                // The order matters: reset first, then merge in the default categories, then
                // configure, so that the copied categories are part of what log4j applies.
                BasicConfigurator.resetConfiguration();
                addDefaultCategoriesToLogConfiguration(log4jNode);
                NOMConfigurator.configure(log4jNode);
            }

        } catch (Exception ex) {
            // Every failure is rethrown unchecked, and flag changes made before the failure stay.
            throw new BusRuntimeException(ex);
        }
    }

    /*
     * This method appends the default categories like AlertSys.. etc to the passed in node(LDAP sent functional from ldap)
     * from the shared file: log.config.file, by default Log4jConfiguration.xml in Install\config folder.
     */
    private static void addDefaultCategoriesToLogConfiguration(int log4jLDAPNode) {
        // Declared outside the try so that finally can delete the loaded tree.
        int log4jFileNode = 0;
        try {
            String log4jConfigFile = EIBProperties.getProperty("log.config.file", EIBProperties.getInstallDir()
                    + File.separator + "config" + File.separator + "Log4jConfiguration.xml");
            File configFile = new File(log4jConfigFile);

            if (configFile.exists()) {
                // The shared file is loaded into the document that owns the target node.
                log4jFileNode = Node.getDocument(log4jLDAPNode).load(log4jConfigFile);

                Iterator itr = s_defaultCategories.iterator();
                while (itr.hasNext()) {
                    String categoryName = (String) itr.next();
                    // The category name goes into the Find pattern as it stands. Names not found
                    // in the file are logged and skipped.
                    int configNode = Find.firstMatch(log4jFileNode, "?<category name=\"" + categoryName + "\">");
                    if (configNode != 0) {
                        /*
                         * appenders ref exist!!!
                         */
                        int[] appenderRef = Find.match(configNode, "?<appender-ref>");
                        if (appenderRef != null && appenderRef.length > 0) {
                            for (int i = 0; i < appenderRef.length; i++) { // retrieve the appenders ref
                                // must find the appender in the file and add it to the LDAP config file
                                String name = Node.getAttribute(appenderRef[i], "ref");
                                int appenderNode = Find.firstMatch(log4jFileNode, "<log4j:configuration><appender  name=\"" + name
                                        + "\">");
                                if (appenderNode != 0) {
                                    // need to add the appender to LDAP before adding category
                                    if (Find.firstMatch(log4jLDAPNode, "<log4j:configuration><appender  name=\"" + name + "\">") != 0) {
                                        // appender name exists in LDAP MUST rename before append
                                        String appenderName = Native.createGuid() + "_" + name;
                                        Node.setAttribute(appenderNode, "name", appenderName);
                                        Node.setAttribute(appenderRef[i], "ref", appenderName);

                                    }
                                    // The copy is placed after the target node's last child.
                                    Node.duplicateAndAppend(appenderNode, appenderNode, Node.getLastChild(log4jLDAPNode)); // keeps the nested
                                    // param elements
                                    // The file's appender gets its name back for the next category that refers to it.
                                    Node.setAttribute(appenderNode, "name", name);
                                } // appenderNode

                            } // i loop

                        }
                        // The category is copied in before the target's first child, carrying any
                        // refs that were renamed above.
                        Node.duplicateAndAppend(configNode, configNode, Node.getFirstChild(log4jLDAPNode));
                    } else {
                        LogLog.error("Failed to append the default categories to Log4jConfiguration.xml");
                        continue;
                    }

                } // while loop
            } else {
                LogLog.error("Could not find  Log4jConfiguration.xml.");
            }
        } catch (Exception ex) {
            // Failures here are only logged, so node-based setup goes on without the defaults.
            LogLog.error("Could not parse  Log4jConfiguration.xml.", ex);
            return;
        } finally {
            if (log4jFileNode != 0) {
                // Only the loaded file tree is deleted; copies already appended to the target
                // stay.
                Node.delete(log4jFileNode);
            }
        }
    }

    /*
     * Prefixes the file name with the default log directory and doubles every path separator.
     */
    private static String appendLogfileDir(String fileName) {
        // Example: install dir /opt/x and file app.log give /opt/x/Logs/app.log, which the loop
        // turns into //opt//x//Logs//app.log.
        String logFile = EIBProperties.getInstallDir() + File.separator + "Logs" + File.separator + fileName;

        String doubleSeperator = File.separator + File.separator;

        // The extra 10 is only the starting capacity; the buffer grows as separators are doubled.
        StringBuffer newPathBuf = new StringBuffer(logFile.length() + 10);
        for (int i = 0; i < logFile.length(); i++) {
            if (logFile.charAt(i) == File.separatorChar) {
                newPathBuf.append(doubleSeperator);
            } else {
                newPathBuf.append(logFile.charAt(i));
            }
        }

        return newPathBuf.toString();
    }

    public synchronized static boolean isInitialized() {
        return s_initialized;
    }

    /**
     * File-based setup runs only if nothing has configured log4j yet; otherwise the existing
     * repository is returned unchanged.
     */
    public LoggerRepository configure() {
        if (!isInitialized()) {
            initLogger();
        }
        return LogManager.getLoggerRepository();
    }
}
