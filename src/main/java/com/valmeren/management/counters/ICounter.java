package com.valmeren.management.counters;

import com.valmeren.management.counters.internal.ICounterInternal;

/**
 * The functional contract shared by all performance counters.
 * <p>
 * Instances of counters may be obtained with the operations provided by the
 * {@link CounterFactory factory class}.
 * </p>
 */
public interface ICounter extends ICounterInternal {

  /**
   * @return The name of this counter.
   */
  public String getName();

  /**
   * Resets the statistics of this counter, as if it had just been created.
   */
  public void reset();
}
