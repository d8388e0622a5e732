/*
 * Measures elapsed time as event values: start returns the system time, and finish records the
 * milliseconds since that time as an event value in the inherited window.
 */
package com.valmeren.management.counters;

class TimerEventValueCounter extends EventValueCounter implements ITimerEventValueCounter{ 
    
  //============================================================================
  TimerEventValueCounter(String name) {
    super(name);
  }
    
  //============================================================================
  /**
   * {@inheritDoc}
   */ 
  @Override
  public long start() {
    return System.currentTimeMillis();
  }
    
  //============================================================================
  /**
   * {@inheritDoc}
   */ 
  @Override
  public void finish(long startTime) {
    addEvent((int)(System.currentTimeMillis() - startTime));
  }
}
