package com.valmeren.management.counters;

/**
 * This interface defines the functional contract of all the performance counters which
 * keep track of events and associate numeric values with them. The name of this type
 * of counter is used to suggest that the counter keeps track of the values associated with the
 * generated events, so that statistics (e.g., mean, max and min values, etc...) can be computed
 * on top.
 * <p>
 * Types of events that would warrant the usage of a value-counter include for example the size of incoming
 * requests or the time it took to process them.
 * </p><p>
 * Instances of counters that implement this interface may be obtained with the operation provided
 * by the {@link CounterFactory factory class}.
 * </p>
 * 
 */
public interface IEventValueCounter extends ICounter {

  /**
   * Adds a new event to this counter. In other words this triggers the computation of all the 
   * statistics taking the newly added event into account.
   * Statistics which are computed include averages, rate (events-per-second), maximum and min 
   * values, etc...
   * @param eventValue The value associated with the event
   * to add (e.g., request size or measured request time, etc...). This value is immediately associated with this counter
   * and can be accessed by calling {@link #getCurrentValue()}
   */
  public void addEvent(int eventValue);

  /**
   * Returns the last value associated with an event using {@link #addEvent(int) addEvent()}.
   * @return The current counter value which is the last value associated with an event
   * added using {@link #addEvent(int) addEvent()}
   */
  public int getCurrentValue();

  /**
   * Returns the total number of events (i.e., event occurrences) recorded by this performance counter since it was created or last reset.
   * By event occurrences we mean the number of times events where recorded (i.e., the number of calls to {@link #addEvent(int) addEvent()}).
   * The number of event occurrences is used to compute some statistics like the mean value.
   * @return The number of events (i.e., event occurrences) recorded by this performance counter since it was created or last reset
   * @see #getEventsPerSecond()
   */
  public int getNumberOfOccurrencesSinceReset();

  /**
   * Returns a real-time measure of the number of events added per second.
   * @return The number of times an event is counted within a second.
   */
  public int getEventsPerSecond();

  /**
   * Returns the average value computed from the sequence of values associated with events (i.e., added using {@link #addEvent(int) addEvent()}).
   * @return The average event value since the last reset.
   */
  public int getAverageValue();

  /**
   * Returns the minimum event value among the events counted so far.
   * @return The minimum value among all event values associated with events since the last reset.
   */
  public long getMinimumValue();

  /**
   * Returns the maximum event value among the events counted so far.
   * @return The maximum value among all event values associated with events since the last reset.
   */
  public long getMaximumValue();

  /**
   * Returns the standard deviation of all event values associated with events since the last reset.
   * @return The standard deviation of all event values associated with events (i.e., added using {@link #addEvent(int) addEvent()})
   * since the last reset
   * @see #getAverageValue()
   */
  public int getValueStandardDeviation();

  /**
   * Returns the sum of all event values.
   * @return The sum of all values associated with events (i.e., added using {@link #addEvent(int) addEvent()}) since the last reset.
   */
  public int getTotalValueSinceReset();
}
