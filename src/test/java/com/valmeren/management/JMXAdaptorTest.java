/*
 * Registering a root tree loads the adaptor class named by a system property and passes it the
 * config property. The SNMP adaptor shows the config text as its ConfigPath attribute, and the RMI
 * adaptor turns it into the port in its name and its Port attribute. When an adaptor class cannot
 * be loaded, the failure is logged at error level and the root is still registered.
 */
package com.valmeren.management;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringWriter;
import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.jupiter.api.Test;

/** The stand-ins of stubs/ serve the two adaptor classes; the root is registered once per adaptor. */
class JMXAdaptorTest
{
    @Test
    void rootRegistrationConfiguresTheNamedAdaptor() throws Exception
    {
        // The registry and the connector user and password are set up before the first
        // registration.
        JmxTestSupport.startRegistry();
        IManagedComponent root = ManagedComponentFactory.createRootComponent("Proc", "adapted", "Root", new Object());
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        ObjectName rootName = ((ManagedComponent) root).getObjectName();

        register(root, "com.valmeren.management.internal.adventnet.SNMPJMXAdaptor", "snmp.conf");
        assertEquals("snmp.conf", server.getAttribute(new ObjectName("AdventNetAdaptors:type=SNMP"), "ConfigPath"));
        // Unregistering between rounds lets the same root register again, this time under the next
        // adaptor's properties.
        root.unregisterComponentTree();

        register(root, "com.valmeren.management.internal.adventnet.XMOJOJMXAdaptor", "1234");
        // The config text "1234" comes back as the integer 1234, both in the adaptor's ObjectName
        // and in its Port attribute.
        assertEquals(1234, server.getAttribute(new ObjectName("AdventNetAdaptors:type=RMI,port=1234"), "Port"));
        root.unregisterComponentTree();

        // The log4j appender on the logger named after ManagedComponent captures the text of the
        // load failure so it can be checked.
        StringWriter log = new StringWriter();
        Logger logger = Logger.getLogger(ManagedComponent.class.getName());
        logger.setLevel(Level.ERROR);
        logger.addAppender(new WriterAppender(new SimpleLayout(), log));
        register(root, "com.valmeren.NoSuchAdaptor", "x");
        assertTrue(server.isRegistered(rootName));
        assertTrue(log.toString().contains("Failed to load adaptor class 'com.valmeren.NoSuchAdaptor'"), log.toString());
    }

    private static void register(IManagedComponent root, String adaptorClass, String config)
    {
        // Both properties are set before registerComponentTree is called, because the adaptor it
        // configures is chosen by them.
        System.setProperty("com.valmeren.management.adaptor.class", adaptorClass);
        System.setProperty("com.valmeren.management.adaptor.config", config);
        root.registerComponentTree();
    }
}
