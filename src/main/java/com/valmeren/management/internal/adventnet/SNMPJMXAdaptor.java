package com.valmeren.management.internal.adventnet;

import com.valmeren.management.IJMXAdaptor;
import com.valmeren.util.logger.CordysLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;

/**
 * SNMP JMX adaptor implementation, which uses the AdventNet SmartSNMP Adaptor.
 */
public class SNMPJMXAdaptor
implements IJMXAdaptor
{
    /** The adaptor class to load (to make sure it is only loaded if snmp adaptor is required). */
    private static final String ADAPTOR_CLASS = "com.adventnet.adaptors.snmp.snmpsupport.SmartSnmpAdaptor";
    /** Logger for this class. */
    private static final CordysLogger s_logger = CordysLogger.getCordysLogger(SNMPJMXAdaptor.class);
    
    /**
     * Configure the JMX adaptor using the passed configuration path.
     * @param beanServer The bean server.
     * @param configString The configuration path that is passed to the constructor of the AdventNet SNMP adaptor.
     * 
     * @see IJMXAdaptor#configure(MBeanServer, String)
     */
    @Override
    public void configure(MBeanServer beanServer, String configString)
    {
        // Every failure is logged and swallowed, so configure never throws a checked exception and
        // the caller cannot tell whether the adaptor got registered.
        try {
            if (s_logger.isDebugEnabled()) {
                s_logger.debug("Configuring AdventNet SNMP adaptor through configuration path '" + configString + "'");
            }

            // Loading by name means the AdventNet library is only needed when this adaptor is
            // configured. If it is absent, the result is a logged ClassNotFoundException.
            Class<?> adaptorClass = Class.forName(ADAPTOR_CLASS);

            // Create the instance using the constructor that configures the adaptor through a path.
            Constructor<?> ctor = adaptorClass.getConstructor(new Class[]{String.class});
            // configString is passed to the constructor unchanged. Exceptions thrown inside that
            // constructor arrive wrapped in InvocationTargetException. The object name used below
            // is fixed, so a bean server holds at most one SNMP adaptor, and a second configure
            // call ends in InstanceAlreadyExistsException.
            Object adaptor = ctor.newInstance(new Object[]{configString});
            
            // Register the adaptor instance as an MBean so that the bean server is made aware of the
            // adaptor. 
            beanServer.registerMBean(adaptor, new ObjectName("AdventNetAdaptors:type=SNMP"));
            // Reached only after construction and registration both succeeded.
            if (s_logger.isInfoEnabled()) {
                s_logger.info("Configured AdventNet SNMP adaptor through configuration path '" + configString + "'");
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
