/*
 * Prepares the RMI side of the JMX tests. startRegistry picks a free loopback port, runs an RMI
 * registry there bound to loopback, and publishes the port, user and password as system
 * properties. connect builds a service URL from that port property and a root's name, and opens a
 * connection with the given credentials. Tests call startRegistry before registering a root and
 * before connect.
 */
package com.valmeren.management;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.util.Map;

import javax.management.MBeanServerConnection;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

/** Starts the RMI registry that the host provides, on a free loopback port, and connects to a root. */
final class JmxTestSupport
{
    static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    static void startRegistry() throws Exception
    {
        int port;
        // Binding port 0 lets the system choose a free port; the probe is closed before the
        // registry takes that number.
        try (ServerSocket probe = new ServerSocket(0, 0, LOOPBACK))
        {
            port = probe.getLocalPort();
        }
        // Read once, when RMI first exports an object: stubs then point at loopback.
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        // The socket factory binds the registry to loopback only, not to every interface.
        LocateRegistry.createRegistry(port, null, p -> new ServerSocket(p, 0, LOOPBACK));
        System.setProperty("com.valmeren.management.rmiregistry.port", Integer.toString(port));
        System.setProperty("com.valmeren.management.jmx.user", "admin");
        System.setProperty("com.valmeren.management.jmx.password", "secret");
    }

    static MBeanServerConnection connect(String rootName, String user, String password) throws Exception
    {
        // The root's name is the last part of the JNDI path, so each registered root is reached by
        // its own URL.
        JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:"
                + System.getProperty("com.valmeren.management.rmiregistry.port") + "/cordys/" + rootName);
        return JMXConnectorFactory.connect(url, Map.of(JMXConnector.CREDENTIALS, new String[] { user, password }))
                .getMBeanServerConnection();
    }
}
