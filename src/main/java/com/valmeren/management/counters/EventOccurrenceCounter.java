/*
 * Counts event occurrences by forwarding each call to one MovingAverageWindow, which records every
 * event with a value of zero. The per-second rate comes only from the window's completed slots.
 * The since-reset occurrence count is kept by the window as a long, and getStatistic maps
 * management statistic codes onto these getters. Changing the slot count or the window length is
 * passed to the window, which clears its data whenever the setting actually changes.
 */
package com.valmeren.management.counters;

import com.valmeren.management.counters.internal.CounterManagementHelper;

class EventOccurrenceCounter extends Counter implements IEventOccurrenceCounterExt {

  /**
   * Holds all of this counter's state, and every method here delegates to it; the window
   * synchronizes its own methods.
   */
  private MovingAverageWindow m_MAW;

  //============================================================================
  EventOccurrenceCounter(String name, IClock clock) {
    super(name);
    // The given clock drives slot selection and staleness checks, so a simulated clock can replace
    // the system one in tests.
    m_MAW = new MovingAverageWindow(clock);
  }

  //============================================================================
  EventOccurrenceCounter(String name) {
    super(name);
    // Uses the window's default length, default slot count and the system clock.
    m_MAW = new MovingAverageWindow();
  }

  //============================================================================
  /**
   * {@inheritDoc}
   */
  @Override
  public int getCounterTypeIdx() {
    return CounterFactory.EVENT_OCCURRENCE_COUNTER_TYPE_IDX;
  }

  //============================================================================
  /**
   * {@inheritDoc}
   */ 
  @Override
  public long getStatistic(int statistic) {
    switch (statistic) {
      case CounterManagementHelper.STATISTIC_OCCURRENCES:
        // Uses the long count so that occurrences beyond int range are reported in full.
        return getNumberOfOccurrencesExtSinceReset(); // line is EXT
      case CounterManagementHelper.STATISTIC_PER_SEC:
        return getEventsPerSecond();
      default:
        // This counter keeps no values, so statistics such as average or total have no meaning
        // here.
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
    // The window rejects counts below 2, and resets all counts when the number actually changes.
    m_MAW.setNumberOfSlots(numberOfSlots);
  }

  //============================================================================
  /**
   * {@inheritDoc}
   * @see MovingAverageWindow#setWindowLength(int) MovingAverageWindow.setWindowLength()
   */ 
  @Override
  public void setMAWLength(int windowLength) {
    // The window rejects lengths below 1 and resets when the length changes; the length is in the
    // clock's milliseconds.
    m_MAW.setWindowLength(windowLength);
  }

  //============================================================================
  /**
   * {@inheritDoc}
   * @see MovingAverageWindow#reset() MovingAverageWindow.reset()
   */ 
  @Override
  public void reset() {
    m_MAW.reset();
  }

  //============================================================================
  /**
   * {@inheritDoc}
   * @see MovingAverageWindow#addEvent() MovingAverageWindow.addEvent()
   */ 
  @Override
  public void addEvent() {
    m_MAW.addEvent();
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
    // The rate counts events in completed slots only, divided by the time they cover. For example,
    // 10 events in a 4000 ms window with 4 slots give 10*1000/(4000*3/4) = 3.
    return (m_MAW.getNumberOfEventsPerSecond());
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
}
