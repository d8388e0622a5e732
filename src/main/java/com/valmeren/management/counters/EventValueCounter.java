/*
 * Tracks events that carry an int value: each addEvent both feeds a MovingAverageWindow and
 * remembers the value as the current value. Average, minimum, maximum, standard deviation and rate
 * are computed over the window's completed slots only. Occurrence count and total are cumulative
 * since the last reset. getStatistic translates management statistic codes into these getters, and
 * reset clears both the window and the remembered value.
 */
package com.valmeren.management.counters;

import com.valmeren.management.counters.internal.CounterManagementHelper;

class EventValueCounter extends Counter implements IEventValueCounterExt {

  private MovingAverageWindow m_MAW;
  /**
   * Last value passed to addEvent; it is 0 before any event and after reset, and does not depend
   * on the window's slots.
   */
  private int m_lastValue;

  //============================================================================
  EventValueCounter(String name, IClock clock) {
    super(name);
    // A supplied clock makes the windowed statistics deterministic, which is useful in tests.
    m_MAW = new MovingAverageWindow(clock);
  }

  //============================================================================
  EventValueCounter(String name) {
    super(name);
    m_MAW = new MovingAverageWindow();
  }

  //============================================================================
  /**
   * {@inheritDoc}
   */
  @Override
  public int getCounterTypeIdx() {
    return CounterFactory.EVENT_VALUE_COUNTER_TYPE_IDX;
  }

  //============================================================================
  /**
   * {@inheritDoc}
   */
  @Override
  public long getStatistic(int statistic) {
    switch (statistic) {
      case CounterManagementHelper.STATISTIC_CURRENT:
        return getCurrentValue();
      case CounterManagementHelper.STATISTIC_OCCURRENCES:
        // The OCCURRENCES and TOTAL cases use the long variants, so large counts and sums are not
        // truncated to int.
        return getNumberOfOccurrencesExtSinceReset(); // line is EXT
      case CounterManagementHelper.STATISTIC_PER_SEC:
        return getEventsPerSecond();
      case CounterManagementHelper.STATISTIC_AVERAGE:
        // The average uses integer division over events in completed slots; for example, values 3
        // and 4 give 7/2 = 3. It is 0 when those slots hold no events.
        return getAverageValue();
      case CounterManagementHelper.STATISTIC_MIN:
        // Minimum and maximum return 0 when completed slots hold no events, rather than the
        // sentinel extremes.
        return getMinimumValue();
      case CounterManagementHelper.STATISTIC_MAX:
        return getMaximumValue();
      case CounterManagementHelper.STATISTIC_STDDEV:
        // Computed as the integer square root of mean-of-squares minus squared mean, using integer
        // division. For example, values 2 and 4 give 20/2 - 3*3 = 1, so the result is 1.
        return getValueStandardDeviation();
      case CounterManagementHelper.STATISTIC_TOTAL:
        return getTotalValueExtSinceReset(); // line is EXT
      default:
        throw new AssertionError("Statistic " + statistic + " not supported for event occurrence counter");
    }
  }

  //============================================================================
  /**
   * {@inheritDoc}
   * @see MovingAverageWindow#setNumberOfSlots(int) MovingAverageWindow.setNumberOfSlots()
   */ 
  @Override
  public void setNumberOfMAWSlots(int numberOfSlots) {
    m_MAW.setNumberOfSlots(numberOfSlots);
  }

  //============================================================================
  /**
   * {@inheritDoc}
   * @see MovingAverageWindow#setWindowLength(int) MovingAverageWindow.setWindowLength()
   */ 
  @Override
  public void setMAWLength(int windowLength) {
    m_MAW.setWindowLength(windowLength);
  }

  //============================================================================
  /**
   * {@inheritDoc}
   * @see MovingAverageWindow#addEvent(int) MovingAverageWindow.addEvent()
   */ 
  @Override
  public void addEvent(int eventValue) {
    // The window is updated first and then the value is stored, so getCurrentValue reflects the
    // event at once, while windowed statistics include it only after its slot completes.
    m_MAW.addEvent(eventValue);
    m_lastValue = eventValue;
  }

  //============================================================================
  /**
   * {@inheritDoc}
   */
  @Override
  public int getCurrentValue() {
    return m_lastValue;
  }

  //============================================================================
  /**
   * {@inheritDoc}
   * @see MovingAverageWindow#getNumberOfOccurrencesSinceReset() MovingAverageWindow.getNumberOfOccurrencesSinceReset()
   */ 
  @Override
  public int getNumberOfOccurrencesSinceReset() {
    // Narrowing cast: counts above Integer.MAX_VALUE wrap, while
    // getNumberOfOccurrencesExtSinceReset returns the full long.
    return ((int) m_MAW.getNumberOfOccurrencesSinceReset());
  }

  //============================================================================
  /**
   * {@inheritDoc}
   * @see MovingAverageWindow#getNumberOfEventsPerSecond() MovingAverageWindow.getNumberOfEventsPerSecond()
   */ 
  @Override
  public int getEventsPerSecond() {
    return (m_MAW.getNumberOfEventsPerSecond());
  }

  //============================================================================
  /**
   * {@inheritDoc}
   * @see MovingAverageWindow#getAverageValue() MovingAverageWindow.getAverageValue()
   */ 
  @Override
  public int getAverageValue() {
    return (m_MAW.getAverageValue());
  }

  //============================================================================
  /**
   * {@inheritDoc}
   * @see MovingAverageWindow#getMinimumValue() MovingAverageWindow.getMinimumValue()
   */ 
  @Override
  public long getMinimumValue() {
    return (m_MAW.getMinimumValue());
  }

  //============================================================================
  /**
   * {@inheritDoc}
   * @see MovingAverageWindow#getMaximumValue() MovingAverageWindow.getMaximumValue()
   */ 
  @Override
  public long getMaximumValue() {
    return (m_MAW.getMaximumValue());
  }

  //============================================================================
  /**
   * {@inheritDoc}
   * @see MovingAverageWindow#getValueStandardDeviation() MovingAverageWindow.getValueStandardDeviation()
   */ 
  @Override
  public int getValueStandardDeviation() {
    return (m_MAW.getValueStandardDeviation());
  }

  //============================================================================
  /**
   * {@inheritDoc}
   * @see MovingAverageWindow#getTotalValueSinceReset() MovingAverageWindow.getTotalValueSinceReset()
   */ 
  @Override
  public int getTotalValueSinceReset() {
    // Narrowing cast: sums outside int range wrap, while getTotalValueExtSinceReset returns the
    // full long.
    return ((int) m_MAW.getTotalValueSinceReset());
  }

  //============================================================================
  /**
   * {@inheritDoc}
   * @see MovingAverageWindow#reset() MovingAverageWindow.reset()
   */ 
  @Override
  public void reset() {
    m_MAW.reset();
    // Clearing the value keeps getCurrentValue consistent with the emptied window.
    m_lastValue = 0;
  }

  //============================================================================
  /**
   * {@inheritDoc}
   * @see MovingAverageWindow#getNumberOfOccurrencesSinceReset() MovingAverageWindow.getNumberOfOccurrencesSinceReset()
   */ 
  @Override
  public long getNumberOfOccurrencesExtSinceReset() {
    return m_MAW.getNumberOfOccurrencesSinceReset();
  }

  //============================================================================
  /**
   * {@inheritDoc}
   * @see MovingAverageWindow#getTotalValueSinceReset() MovingAverageWindow.getTotalValueSinceReset()
   */ 
  @Override
  public long getTotalValueExtSinceReset() {
    return m_MAW.getTotalValueSinceReset();
  }
}
