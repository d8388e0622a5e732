// Stand-in for the real AdventNet RMI adaptor, which is not available here. It only keeps the
// port that XMOJOJMXAdaptor gives it and shows it as the MBean attribute Port. Test classpath only.
package com.adventnet.adaptors.rmi;

public class RMIAdaptor implements RMIAdaptorMBean
{
    private Integer m_port;

    public void setPort(Integer port)
    {
        m_port = port;
    }

    public Integer getPort()
    {
        return m_port;
    }
}
