package com.valmeren.management.counters;

/**
 * A counter that holds one value, set by its client or read from a property.
 * <p>
 * Instances of counters that implement this interface may be obtained with the operations provided
 * by the {@link CounterFactory factory class}.
 * </p>
 */
public interface IValueCounter extends ICounter {

  /**
   * @return The current value of this counter.
   */
  public int getCurrentValue();

  /**
   * Sets the current value of this counter.
   * @param value The new value.
   */
  public void setCurrentValue(int value);
}
