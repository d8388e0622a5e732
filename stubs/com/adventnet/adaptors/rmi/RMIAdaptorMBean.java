// Management interface of the stand-in RMIAdaptor (the real adaptor is not available here).
package com.adventnet.adaptors.rmi;

public interface RMIAdaptorMBean
{
    Integer getPort();
}
