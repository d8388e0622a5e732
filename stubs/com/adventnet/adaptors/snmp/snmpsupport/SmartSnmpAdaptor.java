// Stand-in for the real AdventNet SNMP adaptor, which is not available here. It only keeps the
// configuration string that SNMPJMXAdaptor gives it and shows it as the MBean attribute
// ConfigPath. Test classpath only.
package com.adventnet.adaptors.snmp.snmpsupport;

public class SmartSnmpAdaptor implements SmartSnmpAdaptorMBean
{
    private final String m_configPath;

    public SmartSnmpAdaptor(String configPath)
    {
        m_configPath = configPath;
    }

    public String getConfigPath()
    {
        return m_configPath;
    }
}
