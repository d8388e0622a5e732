/*
 * Runs one daemon thread, started at class load, that retries open problems when they fall due.
 * Each raised problem is added to a list; run sleeps until the earliest next resolve time, calls
 * resolve on each due problem, drops those reporting resolved and recomputes the wake-up time. The
 * list and that time are guarded by this object's monitor, which run holds except while waiting.
 */
package com.valmeren.management;

import com.valmeren.util.logger.CordysLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Thread that attempts to resolve problems registered in the management interface.
 */
class ProblemResolverThread extends Thread {
		
	private List<ProblemDefinition> m_openProblems;
	/**
	 * Long.MAX_VALUE means nothing is pending, so run waits until addOpenProblem notifies.
	 */
	private long m_nextResolveTime = Long.MAX_VALUE;
	
	private static final ProblemResolverThread s_thread;
	private static final CordysLogger s_logger = CordysLogger.getCordysLogger(ProblemResolverThread.class);

	static {
		s_thread = new ProblemResolverThread("Problem resolver thread");
		s_thread.setDaemon(true);
		s_thread.start();
	}

	private ProblemResolverThread(String name) {
		super(name);
	}
	
	static ProblemResolverThread getThread() {
		return s_thread;
	}
	
	synchronized void addOpenProblem(ProblemDefinition definition) {
		if (m_openProblems == null)
			m_openProblems = new ArrayList<ProblemDefinition>(5);
		
		m_openProblems.add(definition);
		// notify is only needed when the new problem falls due before the current wake-up time.
		if (definition.getNextResolveTime() < m_nextResolveTime) {
			m_nextResolveTime = definition.getNextResolveTime();
			notify(); // Wake up if this is the earliest problem to resolve.
		}
	}
		
	public synchronized void run() {
    	while (true) {
    		long now = System.currentTimeMillis();
    		final long sleepTime = m_nextResolveTime - now;
    		if (sleepTime > 0) {
    			try { wait(sleepTime); } catch (InterruptedException ex) { return; }
    		} else if (s_logger.isInfoEnabled()) {
    			s_logger.info(" Missed resolving the problem by '" + sleepTime * -1 + "' milliseconds.");
    		}

    		now = System.currentTimeMillis();
    		// An early notify or spurious wake-up changes nothing; the loop then recomputes the
    		// remaining wait.
    		if (now < m_nextResolveTime) {
    			// woken up before the next resolve time
    		} else if (m_openProblems != null) {
    			// The wake-up time is rebuilt as the minimum over problems still listed after this
    			// pass.
    			m_nextResolveTime = Long.MAX_VALUE;
    			for (Iterator<ProblemDefinition> it = m_openProblems.iterator(); it.hasNext();) {
    				ProblemDefinition openProblem = it.next();
    				if (openProblem.getNextResolveTime() <= now) {
    					try {
    						if (openProblem.resolve()) {
    							it.remove();
    							openProblem = null;
    						}
    					} catch (RuntimeException ex) {
							s_logger.error("Unexpected exception occurred during problem resolve", ex);
						}
    				}
    				if (openProblem != null && openProblem.getNextResolveTime() < m_nextResolveTime)
    					m_nextResolveTime = openProblem.getNextResolveTime();
    			}
    			if (m_openProblems.size() == 0) {
    				m_openProblems = null;
    			}
    		}
    	}
    }
}
