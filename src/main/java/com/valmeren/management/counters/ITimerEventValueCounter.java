package com.valmeren.management.counters;

/**
 * An event-value counter whose event values are elapsed times in milliseconds.
 * <p>
 * Instances of counters that implement this interface may be obtained with the operation provided
 * by the {@link CounterFactory factory class}.
 * </p>
 */
public interface ITimerEventValueCounter extends IEventValueCounterExt {

  /**
   * Starts timing an event.
   * @return The start time, to be passed to {@link #finish(long)}.
   */
  public long start();

  /**
   * Adds an event whose value is the time elapsed since the given start.
   * @param startTime The value returned by {@link #start()}.
   */
  public void finish(long startTime);
}
