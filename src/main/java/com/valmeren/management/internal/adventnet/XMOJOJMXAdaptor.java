package com.valmeren.management.internal.adventnet;

import com.valmeren.management.IJMXAdaptor;
import com.valmeren.util.logger.CordysLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;

/**
 * XMOJO JMX adaptor implementation, which uses the AdventNet RMI Adaptor.
 */
public class XMOJOJMXAdaptor
implements IJMXAdaptor
{
    /** The adaptor class to load (to make sure it is only loaded if the XMOJO adaptor is required). */
    private static final String ADAPTOR_CLASS = "com.adventnet.adaptors.rmi.RMIAdaptor";
    /** Logger for this class. */
    private static final CordysLogger s_logger = CordysLogger.getCordysLogger(XMOJOJMXAdaptor.class);
    
    /**
     * Configure the JMX adaptor using the passed configuration string.
     * 
     * @param beanServer The bean server.
     * @param configString The port number for the RMI adaptor, as a String.
     * 
     * @see IJMXAdaptor#configure(MBeanServer, String)
     */
    @Override
    public void configure(MBeanServer beanServer, String configString)
    {
        // Checked failures are logged and swallowed, so the caller cannot tell whether the adaptor
        // got registered.
        try {
            if (s_logger.isDebugEnabled()) {
                s_logger.debug("Configuring AdventNet XMOJO adaptor at port '" + configString + "'");
            }

            // Loading by name means the AdventNet library is only needed when this adaptor is
            // configured. If it is absent, the result is a logged ClassNotFoundException.
            Class<?> adaptorClass = Class.forName(ADAPTOR_CLASS);

            // Create the instance and set its port number through its setPort method.
            Object adaptor = adaptorClass.newInstance();
            // The lookup asks for a boxed Integer parameter, so a setPort declared with a
            // primitive int would not match and ends in NoSuchMethodException.
            Method setPortMethod = adaptorClass.getMethod("setPort", new Class[]{Integer.class});
            // configString must be a decimal port, for example "1099" becomes 1099. Otherwise
            // parseInt throws NumberFormatException, which no catch below handles, so it reaches
            // the caller after the adaptor was created but before it was registered.
            setPortMethod.invoke(adaptor, new Object[]{Integer.parseInt(configString)});

            // Register the adaptor as an MBean with the bean server.
            beanServer.registerMBean(adaptor, new ObjectName("AdventNetAdaptors:type=RMI,port=" + configString));
            // The port is part of the object name, so adaptors on different ports can coexist.
            // Configuring the same port twice gives InstanceAlreadyExistsException.
            if (s_logger.isInfoEnabled()) {
                s_logger.info("Configured AdventNet XMOJO adaptor at port '" + configString + "'");
            }
        } 
        catch (InstanceAlreadyExistsException iaee) {
            s_logger.error("Adaptor already registered", iaee);
        }
        catch (MBeanRegistrationException mbre) {
            s_logger.error("Unexpected exception", mbre);
        }
        catch (NotCompliantMBeanException ncmbe) {
            s_logger.error("Unexpected exception", ncmbe);
        }
        catch (MalformedObjectNameException mone) {
            s_logger.error("Unexpected exception", mone);
        }
        catch (ClassNotFoundException cnfe) {
            s_logger.error("Class '" + ADAPTOR_CLASS + "' not found", cnfe);
        }
        catch (SecurityException se) {
            s_logger.error("Unexpected exception", se);
        }
        catch (NoSuchMethodException nsme) {
            s_logger.error("Missing constructor with String parameter on class '" + ADAPTOR_CLASS, nsme);
        }
        catch (InstantiationException ie) {
            s_logger.error("Failed to instantiate class '" + ADAPTOR_CLASS, ie);
        }
        catch (IllegalAccessException iae) {
            s_logger.error("Failed to instantiate class '" + ADAPTOR_CLASS, iae);
        }
        catch (InvocationTargetException ite) {
            s_logger.error("Failed to instantiate class '" + ADAPTOR_CLASS, ite);
        }
    }

}
