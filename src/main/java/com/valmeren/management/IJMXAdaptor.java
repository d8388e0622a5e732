package com.valmeren.management;

import javax.management.MBeanServer;

/**
 * Represents a configurator for starting up a JMXAdaptor protocol provider.
 * <br>
 *
 */
public interface IJMXAdaptor {

  /**
   * Configures custom JMX protocol providers for the given MBeanServer.<br>
   * Such configuration is protocol specific, and can include starting one or more
   * JMX connectors for the MBeanServer.
   *
   * @param mbeanServer The MBeanServer for which custom JMXAdaptor(s) are to be configured.
   * @param serviceURL The JMX service URL.
   */
  public void configure(MBeanServer mbeanServer, String serviceURL);
}
