package com.valmeren.management.internal;

/**
 * This interface adds some internally used methods to IManagedComponent. These methods are merely for registration and unregistration of
 * problem listeners and problem detection listeners.
 */
public interface IManagedComponentInternal
{
    /**
     * Register the specified problem listener to <em>this</em> managed component.
     * 
     * @param problemListener A problem listener that is notified when problems are raised or cleared on this component.
     * 
     * @see #_removeProblemListener(IProblemListenerInternal)
     */
    public void _addProblemListener(IProblemListenerInternal problemListener);

    /**
     * Removes the specified problem listener, which had been registered using <code>_addProblemListener()</code>.
     * 
     * @param problemListener The listener to remove.
     * 
     * @see #_addProblemListener(IProblemListenerInternal)
     */
    public void _removeProblemListener(IProblemListenerInternal problemListener);
    
    /**
     * Register a listener to be notified when problems are detected.
     * 
     * @param problemDetectionListener The problem detection listener.
     * 
     * @see #_removeProblemDetectionListener(IProblemDetectionListener)
     */
    public void _addProblemDetectionListener(IProblemDetectionListener problemDetectionListener);
    
    /**
     * Remove a problem detection listener.
     * 
     * @param problemDetectionListener The problem detection listener.
     * 
     * @see #_addProblemDetectionListener(IProblemDetectionListener)
     */
    public void _removeProblemDetectionListener(IProblemDetectionListener problemDetectionListener);
}
