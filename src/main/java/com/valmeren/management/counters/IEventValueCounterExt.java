package com.valmeren.management.counters;

/**
 * An interface for the event-value counting objects.
 * <p>
 * It extends {@link IEventValueCounter} and provides additional methods for those who want to work
 * with an event-value counter in a type safe way. Since these methods are also <b>defined</b> by some of other
 * counters (e.g., {@link IEventOccurrenceCounterExt#getNumberOfOccurrencesExtSinceReset() IEventOccurrenceCounterExt.getNumberOfOccurrencesExtSinceReset()}),
 * polymorphism can be eliminated when working in a type-safe manner.
 * </p><p>
 * Instances of counters that implement this interface may be obtained with the operation provided
 * by the {@link CounterFactory factory class}.
 * </p>
 */
public interface IEventValueCounterExt extends IEventValueCounter{

  /**
   * Returns the total number of events (i.e., event occurrences) recorded by this performance counter since it was created or last reset.
   * By event occurrences we mean the number of times events where recorded (i.e., the number of calls to {@link #addEvent(int) addEvent()}).
   * The number of event occurrences is used to compute some statistics like the mean value.
   * @return The number of events (i.e., event occurrences) recorded by this performance counter since it was created or last reset
   * @see #getEventsPerSecond()
   */
  public long getNumberOfOccurrencesExtSinceReset();

  /**
   * Returns the sum of all event values.
   * @return The sum of all values associated with events (i.e., added using {@link #addEvent(int) addEvent()}) since the last reset.
   */
  public long getTotalValueExtSinceReset();
}
