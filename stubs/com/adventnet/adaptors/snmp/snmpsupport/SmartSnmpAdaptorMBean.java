// Management interface of the stand-in SmartSnmpAdaptor (the real adaptor is not available here).
package com.adventnet.adaptors.snmp.snmpsupport;

public interface SmartSnmpAdaptorMBean
{
    String getConfigPath();
}
