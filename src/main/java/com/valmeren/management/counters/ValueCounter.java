package com.valmeren.management.counters;

import com.valmeren.management.counters.internal.CounterManagementHelper;

/**
 * Implementation of a counter where the client explicitly sets the value.
 */
class ValueCounter extends Counter implements IValueCounter {

  /**
   * Current value.
   */
  private int m_value;
  
  /**
   * Constructor: create new value counter.
   * 
   * @param name counter name
   */
  ValueCounter(String name) {
    super(name);
  }

  /**
   * {@inheritDoc}
   */
  public int getCounterTypeIdx() {
    // Index 0 marks a value counter; CompositeDataFactory and CounterManagementHelper use it to
    // choose the value-counter type and cast to IValueCounter.
    return CounterFactory.VALUE_COUNTER_TYPE_IDX;
  }
  
  /**
   * {@inheritDoc}
   */
  public long getStatistic(int statistic) {
    switch (statistic) {
      case CounterManagementHelper.STATISTIC_CURRENT : return getCurrentValue();
      // Only statistic 0, the current value, exists here. Any other index throws AssertionError,
      // even when assertions are disabled.
      default : throw new AssertionError("Statistic " + statistic + " not supported for value counter");
    }
  }

  /**
   * MAW not supported for value counter.
   * {@inheritDoc}
   */
  public void setNumberOfMAWSlots(int numberOfSlots) {
    // not supported
  }

  /**
   * MAW not supported for value counter.
   * {@inheritDoc}
   */
  public void setMAWLength(int windowLength) {
    // not supported
  }

  /**
   * Reset not supported for value counter.
   * {@inheritDoc}
   */
  public void reset() {
    // not supported
  }

  /**
   * {@inheritDoc}
   */
  public int getCurrentValue() {
    return m_value;
  }

  /**
   * {@inheritDoc}
   */
  public void setCurrentValue(int value) {
    m_value = value;
  }
}
