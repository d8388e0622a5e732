package com.valmeren.management;

import com.valmeren.management.internal.IProblemDefinitionInternal;
import com.valmeren.util.logger.CordysLogger;

/**
 * An {@code IProblemDefinition} implementation that tracks an open problem until it is resolved.
 */
class ProblemDefinition implements IProblemDefinition, IProblemDefinitionInternal, IProblemStatusEventListener {

    private static final String FQCN = ProblemDefinition.class.getName();

    private final ManagedComponent m_managedComponent;
    private final AlertDefinition m_raiseAlert;
    private final AlertDefinition m_clearAlert;

    private long m_nextResolveTime;
    private IProblemResolver m_resolver;
    
    private Throwable m_openProblemException;
    private Object[] m_openProblemArguments;

    private static CordysLogger s_logger = CordysLogger.getCordysLogger(ProblemDefinition.class);

    /**
     * Constructor.
     * 
     * @param component
     *            the managed component this problem belongs to
     * @param raiseAlert
     *            the raise alert
     * @param clearAlert
     *            the clear alert
     */
    ProblemDefinition(ManagedComponent component, AlertDefinition raiseAlert, AlertDefinition clearAlert) {
        this.m_managedComponent = component;
        this.m_raiseAlert = raiseAlert;
        this.m_clearAlert = clearAlert;
    }

    /**
     * @see com.valmeren.management.IProblemDefinition#raiseProblem(IProblemResolver, long, Throwable, Object...)
     */
    public boolean raiseProblem(IProblemResolver resolver, long resolveInterval, Throwable exception,
            Object... arguments) {
        try {
            // The detection listener is notified on every raise, even when the problem is already
            // open. It runs outside the lock, and its exceptions are only logged.
            this.m_managedComponent._onProblemDetection(this.m_managedComponent, this, m_raiseAlert.getMessage(),
            		arguments);
        } catch (Exception ex) {
            s_logger.error("Unexpected exception from problem detection listener", ex);
        }
        
        boolean alreadyInProblemState;
        synchronized(this) {
            // A nonzero resolve time marks the problem as open. A repeated raise returns true here
            // without a new alert, a new registration or a raise notification.
            if (m_nextResolveTime != 0)
                return true;
    
            m_openProblemException = exception;
            m_openProblemArguments = arguments;
            // The resolve time must be set before registering, because addOpenProblem reads it to
            // decide whether to wake the resolver thread.
            setNextResolveTime(resolveInterval);
            m_raiseAlert.issueAlert(FQCN, exception, arguments);
            
            ProblemResolverThread.getThread().addOpenProblem(this);
            // Assigning the resolver after registration still works: resolve() synchronizes on
            // this object, so the resolver thread cannot call it until this block exits.
            m_resolver = resolver;
            alreadyInProblemState = false;
        }
        
        try {
            this.m_managedComponent._onProblemRaise(this.m_managedComponent, this, m_raiseAlert.getMessage(),
            		arguments);
        } catch (Exception ex) {
            s_logger.error("Unexpected exception from problem listener", ex);
        }
        return alreadyInProblemState;
    }
    
    /**
     * @see com.valmeren.management.internal.IProblemDefinitionInternal#get_problemID()
     */
    public String get_problemID() {
        return m_raiseAlert.getMessage().getFullyQualifiedResourceID();
    }

    /**
     * This method will be called by the problem monitor to indicate the problem issue was not yet resolved.
     * 
     * @param retryResolveInterval
     *            the next interval for resolving the problem
     */
    public synchronized void notifyNotResolved(long retryResolveInterval) {
        setNextResolveTime(retryResolveInterval);
    }

    /**
     * This method will be called by the problem monitor to indicate the problem issue was resolved.
     * 
     * @param args
     *            the arguments that will fill the message parameters
     */
    public void notifyResolved(Object... args) {
        try {
        	this.m_managedComponent._onProblemClear(this.m_managedComponent, this, m_raiseAlert.getMessage(),
        			args);
        } catch (Exception ex) {
            s_logger.error("Unexpected exception from problem listener", ex);
        }

    	synchronized(this) {
            // notifyResolved is normally called from the resolver, inside resolve(), which already
            // holds this lock. The reset to 0 is what makes resolve() report success.
            m_clearAlert.issueAlert(FQCN, null, args);
			m_nextResolveTime = 0;
			m_openProblemException = null;
			m_openProblemArguments = null;
		}
    }
    
    /**
     * Convenience method to set the time for the next resolve.
     * 
     * @param resolveInterval
     *            the millis for the interval to wait before a resolve is attempted
     */
    private void setNextResolveTime(long resolveInterval) {
        // Intervals under one second, including 0 and negatives, become 30 seconds. For example,
        // 500 gives now + 30000. The result is always nonzero, so the problem stays marked open.
        if (resolveInterval < 1000)
        	resolveInterval = 30 * 1000;
        
        m_nextResolveTime = System.currentTimeMillis() + resolveInterval;
    }
    
    /**
     * @return the time for the next resolve
     */
    long getNextResolveTime() {
        return m_nextResolveTime;
    }
    
	/**
	 * (Re)run the problem resolver for this problem.
	 * 
	 * @return <code>true</code> if the problem was resolved, <code>false</code> otherwise
	 */
	synchronized boolean resolve() {
		final long initialNextResolveTime = m_nextResolveTime;
		try {
			m_resolver.resolveProblem(this);
		} catch (Exception ex) {
			s_logger.error("Unexpected exception from problem resolver", ex);
		}
		// The resolver must call notifyResolved or notifyNotResolved, and either call changes the
		// resolve time. An unchanged time means neither was called.
		if (m_nextResolveTime == initialNextResolveTime) {
			// Graceful reschedule if the resolver did not call back.
			// This ensures progress in the problem resolver thread even when the resolver
			// does not call back.
			// To resolve this condition the resolver must be fixed!
			m_nextResolveTime = System.currentTimeMillis() + 30000;
		}

		// True only when notifyResolved reset the time to 0.
		return m_nextResolveTime == 0;
	}
	
	synchronized Throwable getOpenProblemException() {
		return m_openProblemException;
	}
	
	synchronized Object[] getOpenProblemArguments() {
		return m_openProblemArguments;
	}
	
	AlertDefinition getProblemRaiseAlert() {
        return m_raiseAlert;
    }

    AlertDefinition getProblemClearAlert() {
        return m_clearAlert;
    }

	boolean isOpen() {
		return m_nextResolveTime != 0;
	}
}
