package com.valmeren.management.internal;

import com.valmeren.localization.ILocalizableString;
import com.valmeren.management.IManagedComponent;
import com.valmeren.management.IProblemDefinition;

/**
 * Listener interface to be notified when problems are detected.
 * <p>
 * Typical use:
 * 
 * <pre>
 * IManagedComponentInternal mci = (IManagedComponentInternal) component;
 * mci._addProblemDetectionListener(new IProblemDetectionListener() {
 * 	public void _onProblemDetection(IManagedComponent managedComponent,
 * 			IProblemDefinition problemDefinition, ILocalizableString problemDescription,
 * 			Object[] problemParameters) {
 * 		...Do something ...
 * 	}
 * });
 * </pre>
 */
public interface IProblemDetectionListener
{
    /**
     * Method to be called when a problem is detected.
     * 
     * @param managedComponent Managed component raising or clearing the problem.
     * @param problemDefinition Problem or problem class.
     * @param problemDescription Problem description. Note that this is a localizable string, not the message text itself.
     * @param problemParameters Localizable parameter array that was used to construct the message.
     */
    void _onProblemDetection(IManagedComponent managedComponent, IProblemDefinition problemDefinition, ILocalizableString problemDescription,
            Object[] problemParameters);
}
