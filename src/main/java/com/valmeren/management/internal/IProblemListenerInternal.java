package com.valmeren.management.internal;

import com.valmeren.localization.ILocalizableString;
import com.valmeren.management.IManagedComponent;
import com.valmeren.management.IProblemDefinition;

/**
 * The <code>IProblemListenerInternal</code> interface can be implemented by anything that is interested in problems being raised
 * or cleared on a managed component.
 */
public interface IProblemListenerInternal
{
    /**
     * Method call-back for problems that have been raised.
     * 
     * @param managedComponent The managed component on which the problem is raised.
     * @param problem The problem definition that has been raised.
     * @param problemDescription Problem description.  Note that this is a localizable string, not the message text itself.
     * @param problemParameters The parameters that were passed to the problem creation call.
     */
    void _onProblemRaise(IManagedComponent managedComponent, IProblemDefinition problem, ILocalizableString problemDescription,
            Object[] problemParameters);
    
    /**
     * Method call-back for problems that have been cleared.
     * 
     * @param managedComponent The managed component from which the problem is being cleared.
     * @param problem The problem definition that has been cleared.
     * @param problemDescription Problem description.  Note that this is a localizable string, not the message text itself.
     * @param problemParameters The parameters that were passed to the problem creation call.
     */
    void _onProblemClear(IManagedComponent managedComponent, IProblemDefinition problem, ILocalizableString problemDescription,
            Object[] problemParameters);
}
