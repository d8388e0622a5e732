package com.valmeren.management.counters;

/**
 * A counter that keeps track of how often an event occurs, without a value for each event.
 * <p>
 * Instances of counters that implement this interface may be obtained with the operation provided
 * by the {@link CounterFactory factory class}.
 * </p>
 */
public interface IEventOccurrenceCounter extends ICounter {

  /**
   * Counts one occurrence of the event.
   */
  public void addEvent();

  /**
   * @return The number of events counted since this counter was created or last reset.
   */
  public int getNumberOfOccurrencesSinceReset();

  /**
   * @return The number of events counted per second, over the moving-average window.
   */
  public int getEventsPerSecond();
}
