package com.valmeren.management.internal;

import com.valmeren.management.IManagedComponent;

/**
 * This interface allows initialization actions to be performed for an <code>IManagedComponent</code>.
 */
public interface IInitializationHook
{
    /**
     * This method performs component initialization.
     * 
     * @param managedComponent The managed component to initialize.
     */
    public void _doInitialization(IManagedComponent managedComponent);
}
