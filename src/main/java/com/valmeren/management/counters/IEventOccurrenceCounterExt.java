package com.valmeren.management.counters;

/**
 * An interface for the event-occurrence counting objects.
 * <p>
 * It extends {@link IEventOccurrenceCounter} and provides additional methods for those who want to work
 * with an event-occurrence counter in a type safe way. Since these methods are also <b>defined</b> by some of other
 * counters (e.g., {@link IEventValueCounterExt#getNumberOfOccurrencesExtSinceReset() IEventValueCounterExt.getNumberOfOccurrencesExtSinceReset()}),
 * polymorphism can be eliminated when working in a type-safe manner.
 * </p><p>
 * Instances of counters that implement this interface may be obtained with the operation provided
 * by the {@link CounterFactory factory class}.
 * </p>
 */
public interface IEventOccurrenceCounterExt extends IEventOccurrenceCounter{

  /**
   * Returns the number of occurrences of events (i.e., event occurrences) recorded by the performance counter since it was created or last reset.
   * By event occurrences we mean the number of times events where recorded by the sensor of the counter being used
   * (i.e., the number of calls to {@link IEventOccurrenceCounter#addEvent() addEvent()}).
   * @return The total number of times an event has been counted (i.e., number of events times a value of one,
   * because this counter type doesn't keep count of event values other that occurrences) since the counter was created or reset
   * @see #getEventsPerSecond()
   */
  public long getNumberOfOccurrencesExtSinceReset();
}
