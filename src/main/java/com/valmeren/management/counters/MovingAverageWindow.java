package com.valmeren.management.counters;

import com.valmeren.management.counters.internal.ICounterInternal;

/**
 * The window is m_windowLength ms split into m_numOfSlots equal slots. A slot is chosen by clock
 * time modulo the window length, so the slots are reused in a cycle. Windowed statistics add up
 * every slot except the one now being filled. The since-reset totals never expire. Every public
 * entry point synchronizes on the window.
 */
class MovingAverageWindow {

  private int m_numOfSlots;
  private long m_numOfOccurrencesSinceReset;
  private long m_totalValueSinceReset;
  private long m_windowLength;
  private MAWSlot[] m_MAWSlots;
  private IClock m_clock;

  //============================================================================
  MovingAverageWindow() {
    this(SystemClock.getInstance());
  }

  //============================================================================
  MovingAverageWindow(IClock clock) {
    // The default is a 5000 ms window with 50 slots, which gives 100 ms per slot.
    this(ICounterInternal.DEFAULT_MAW_LENGTH, ICounterInternal.DEFAULT_NUM_OF_MAW_SLOTS, clock);
  }

  //============================================================================
  MovingAverageWindow(int windowLength, int numOfSlots) {
    this(windowLength, numOfSlots, SystemClock.getInstance());
  }

  //============================================================================
  MovingAverageWindow(int windowLength, int numOfSlots, IClock clock) {
    m_windowLength = windowLength;
    m_numOfSlots = numOfSlots;
    m_clock = clock;

    // Arguments are taken as given here. Only the setters enforce windowLength >= 1 and numOfSlots
    // >= 2.
    m_MAWSlots = new MAWSlot[numOfSlots];
    for (int i = 0; i < numOfSlots; i++)
      m_MAWSlots[i] = new MAWSlot();
  }

  //============================================================================
  synchronized long getNumberOfOccurrencesSinceReset() {
    return m_numOfOccurrencesSinceReset;
  }

  //============================================================================
  synchronized long getTotalValueSinceReset() {
    return m_totalValueSinceReset;
  }

  //============================================================================
  synchronized int getNumberOfOccurrencesWithinWindow() {
    int numOfOccurrencesWithinWindow = 0;
    long currentTime = m_clock.currentTimeMillis();
    // For example, with a 5000 ms window and 50 slots, time 12345 gives offset 2345 and slot index
    // 2345 * 50 / 5000 = 23.
    int currentSlotIdx = getSlotIndex(currentTime);

    for (int i = 0; i < m_numOfSlots; i++) {
      if (i != currentSlotIdx) { //MAW doesn't include currently active slot
        MAWSlot slot = m_MAWSlots[i];
        numOfOccurrencesWithinWindow += slot.getNumberOfOccurrences(currentTime);
      }
    }
    return numOfOccurrencesWithinWindow;
  }

  //============================================================================
  synchronized int getNumberOfEventsPerSecond() {
    // The divisor is the span in ms covered by the completed slots. For example, 5000 * 49 / 50 =
    // 4900 ms, so 98 events give 98 * 1000 / 4900 = 20 per second.
    int numOfOccurrencesWithinWindow = 0;
    long currentTime = m_clock.currentTimeMillis();
    int currentSlotIdx = getSlotIndex(currentTime);

    for (int i = 0; i < m_numOfSlots; i++) {
      if (i != currentSlotIdx) { //MAW doesn't include currently active slot
        MAWSlot slot = m_MAWSlots[i];
        numOfOccurrencesWithinWindow += slot.getNumberOfOccurrences(currentTime);
      }
    }

    // compute the actual value of time window covered by the computation (i.e., remove the lengths of active slots)
    // A 1 ms window covers no completed slot at all, so it holds no events and divides by 1, not 0
    return ((int) (numOfOccurrencesWithinWindow * 1000 / Math.max(1, m_windowLength * (m_numOfSlots - 1) / m_numOfSlots)));
  }

  //============================================================================
  synchronized long getMinimumValue() {
    int numOfOccurrencesWithinWindow = 0;
    long currentTime = m_clock.currentTimeMillis();
    long minValue = Long.MAX_VALUE;
    int currentSlotIdx = getSlotIndex(currentTime);

    for (int i = 0; i < m_numOfSlots; i++) {
      if (i != currentSlotIdx) { //MAW doesn't include currently active slot
        MAWSlot slot = m_MAWSlots[i];
        numOfOccurrencesWithinWindow += slot.getNumberOfOccurrences(currentTime);
        // The occurrence count is read before the minimum, so a stale slot is cleared first and
        // returns its sentinel instead of old data.
        minValue = Math.min(minValue, slot.getMinimumValue(currentTime));
      }
    }
    // An empty window returns 0 rather than the Long.MAX_VALUE starting value.
    return ((numOfOccurrencesWithinWindow == 0) ? 0 : minValue);
  }

  //============================================================================
  synchronized long getMaximumValue() {
    int numOfOccurrencesWithinWindow = 0;
    long currentTime = m_clock.currentTimeMillis();
    long maxValue = Long.MIN_VALUE;
    int currentSlotIdx = getSlotIndex(currentTime);

    for (int i = 0; i < m_numOfSlots; i++) {
      if (i != currentSlotIdx) { //MAW doesn't include currently active slot
        MAWSlot slot = m_MAWSlots[i];
        numOfOccurrencesWithinWindow += slot.getNumberOfOccurrences(currentTime);
        maxValue = Math.max(maxValue, slot.getMaximumValue(currentTime));
      }
    }
    // An empty window returns 0 rather than the Long.MIN_VALUE starting value.
    return ((numOfOccurrencesWithinWindow == 0) ? 0 : maxValue);
  }

  //============================================================================
  synchronized int getAverageValue() {
    int numOfOccurrencesWithinWindow = 0;
    long currentTime = m_clock.currentTimeMillis();
    long sum = 0;
    int currentSlotIdx = getSlotIndex(currentTime);

    for (int i = 0; i < m_numOfSlots; i++) {
      if (i != currentSlotIdx) { //MAW doesn't include currently active slot
        MAWSlot slot = m_MAWSlots[i];
        numOfOccurrencesWithinWindow += slot.getNumberOfOccurrences(currentTime);
        sum += slot.getTotalValue(currentTime);
      }
    }
    // Integer division truncates. For example, a total of 7 over 2 events gives 3.
    return ((numOfOccurrencesWithinWindow == 0) ? 0 : ((int) (sum / numOfOccurrencesWithinWindow)));
  }

  //============================================================================
  synchronized int getValueStandardDeviation() {
    int numOfOccurrencesWithinWindow = 0;
    long currentTime = m_clock.currentTimeMillis();
    long sum = 0;
    long sumSquared = 0;
    int currentSlotIdx = getSlotIndex(currentTime);

    for (int i = 0; i < m_numOfSlots; i++) {
      if (i != currentSlotIdx) { //MAW doesn't include currently active slot
        MAWSlot slot = m_MAWSlots[i];
        numOfOccurrencesWithinWindow += slot.getNumberOfOccurrences(currentTime);
        sum += slot.getTotalValue(currentTime);
        sumSquared += slot.getTotalValueSquared(currentTime);
      }
    }
    // This guard prevents a division by zero when no completed slot holds data.
    if (0 == numOfOccurrencesWithinWindow) {
      return 0;
    }

    long average = sum / numOfOccurrencesWithinWindow;
    // The variance is the mean of the squares minus the square of the mean, both using integer
    // division. For example, values 2 and 4 give 20 / 2 - 3 * 3 = 1 and a deviation of 1.
    long variance = sumSquared / numOfOccurrencesWithinWindow - average * average;

    return ((int) Math.sqrt(variance));
  }

  //============================================================================
  synchronized long getWindowLength() {
    return m_windowLength;
  }

  //============================================================================
  synchronized void setWindowLength(int windowLength) {
    // A window must be at least 1 ms, because it is used as a modulus and a divisor.
    if (windowLength < 1)
      throw new IllegalArgumentException("Invalid windowLength (" + windowLength + "), must be >= 1");

    // reset slots only, if slot length is effectively different
    if (m_windowLength == windowLength)
      return;

    // Slot positions depend on the window length, so any real change discards all collected slot
    // data through reset().
    m_windowLength = windowLength;

    reset();
  }

  //============================================================================
  synchronized int getNumberOfSlots() {
    return m_numOfSlots;
  }

  //============================================================================
  synchronized void setNumberOfSlots(int numOfSlots) {
    // At least 2 slots are needed. The active slot is always excluded, and the rate divides by
    // numOfSlots - 1.
    if (numOfSlots < 2)
      throw new IllegalArgumentException("Invalid numOfSlots (" + numOfSlots + "), must be >= 2");

    // if number of slots hasn't really changed then nothing to do here
    if (m_numOfSlots == numOfSlots)
      return;

    MAWSlot[] newSlots = new MAWSlot[numOfSlots];
    // Existing slot objects are reused. When shrinking, the surplus slots are dropped.
    System.arraycopy(m_MAWSlots, 0, newSlots, 0, Math.min(numOfSlots, m_numOfSlots));

    // This loop runs only when growing, and it fills the indexes past the old slot count.
    for (int i = m_numOfSlots; i < numOfSlots; i++) {
      newSlots[i] = new MAWSlot();
    }

    m_numOfSlots = numOfSlots;
    m_MAWSlots = newSlots;

    // The slot index mapping has changed, so every slot and both since-reset totals are cleared.
    reset();
  }

  //============================================================================
  synchronized void reset() {
    // reset(long) clears each slot's data flag and sets its stamp to zero. It does not stamp the
    // slot with currentTime.
    long currentTime = m_clock.currentTimeMillis();
    for (int i = 0; i < m_numOfSlots; i++) {
      MAWSlot slot = m_MAWSlots[i];
      slot.reset(currentTime);
    }
    // The since-reset totals are cleared only here, never by slot expiry.
    m_numOfOccurrencesSinceReset = 0;
    m_totalValueSinceReset = 0;
  }

  //============================================================================
  synchronized void addEvent() {
    // An occurrence-only event counts as value 0, so value statistics for such events stay at 0.
    addEvent(0);
  }

  //============================================================================
  synchronized void addEvent(int value) {
    long currentTime = m_clock.currentTimeMillis();
    MAWSlot slot = getMAWSlot(currentTime);

    // The slot clears itself first if its data is older than one full window, and then it counts
    // the event.
    slot.addEvent(currentTime, value);

    m_totalValueSinceReset += value;
    m_numOfOccurrencesSinceReset += 1;
  }

  //============================================================================
  private synchronized int getSlotIndex(long currentTime) {
    // The assertion is checked only when assertions are enabled. Callers must already hold the
    // window's lock.
    assert Thread.holdsLock(this);
    // The remainder is below m_windowLength, which comes from an int, so the cast to int cannot
    // overflow.
    int offsetInTimeWindow = (int) (currentTime % m_windowLength);
    return ((int) (offsetInTimeWindow * m_numOfSlots / m_windowLength));
  }

  //============================================================================
  private MAWSlot getMAWSlot(long currentTime) {
    // This method is not synchronized itself and relies on the caller holding the lock.
    assert Thread.holdsLock(this);
    return m_MAWSlots[getSlotIndex(currentTime)];
  }

  /**
   * The basic unit of a moving average window.
   */
  private class MAWSlot {

    /**
     * The timestamp is 0 while the slot is cleared and is set only when an event lands in a stale
     * slot. The data flag follows the same rule.
     */
    private long m_timestamp;
    private boolean m_hasData;
    /**
     * Equals simply the number of events added to this slot
     */
    private long m_numOfOccurrences;
    /**
     * Equals the total value associated with events in this slot.
     */
    private long m_totalValue;
    /**
     * The total value associated with events, but with every value is squared before being added.
     * This is useful for computing standard deviations.
     */
    private long m_totalValueSquared;
    /**
     * The minimum value ever associated with an event in this slot so far.
     */
    private long m_minValue = Long.MAX_VALUE;
    /**
     * The maximum value ever associated with an event in this slot so far.
     */
    private long m_maxValue = Long.MIN_VALUE;

    //============================================================================
    MAWSlot() {
    }

    //============================================================================
    @Override
    public String toString() {
      return "slot:" + m_timestamp + "," + m_hasData + "," + m_numOfOccurrences + "," + m_totalValue + "," + m_totalValueSquared + "," + m_minValue + "," + m_maxValue;
    }

    //============================================================================
    void addEvent(long currentTime) {
      // The flag true stamps the slot when stale data is replaced by this event.
      resetIfStale(currentTime, true);
      m_numOfOccurrences++;
    }

    //============================================================================
    /**
     * Records the occurrence of an event at {@code currentTime} and adjusts the slot's internal statistics
     * (e.g., max, min, total, etc..) by taking the new value into account.
     * @param currentTime Current time in milliseconds as given by the window's {@link IClock}
     * @param value The value to consider for this counter, taken into consideration when computing statistical information
     * e.g., the average value.
     * @see SystemClock
     */
    void addEvent(long currentTime, int value) {
      addEvent(currentTime);

      if (value < m_minValue)
        m_minValue = value;

      if (value > m_maxValue)
        m_maxValue = value;

      m_totalValue += value;
      m_totalValueSquared += (long) value * value;
    }

    //============================================================================
    long getNumberOfOccurrences(long currentTime) {
      // Every getter first drops data older than one window, so readers see zeros for expired
      // slots.
      resetIfStale(currentTime);
      return m_numOfOccurrences;
    }

    //============================================================================
    long getTotalValue(long currentTime) {
      resetIfStale(currentTime);
      return m_totalValue;
    }

    //============================================================================
    long getTotalValueSquared(long currentTime) {
      resetIfStale(currentTime);
      return m_totalValueSquared;
    }

    //============================================================================
    long getMinimumValue(long currentTime) {
      resetIfStale(currentTime);
      return m_minValue;
    }

    //============================================================================
    long getMaximumValue(long currentTime) {
      resetIfStale(currentTime);
      return m_maxValue;
    }

    //============================================================================
    long getTimeStamp(long currentTime) {
      resetIfStale(currentTime);
      return m_timestamp;
    }

    //============================================================================
    void reset(long timestamp) {
      reset(timestamp, false);
    }

    //============================================================================
    /**
     * Resets a slot, clearing all of its statistics. If {@code addingData} is {@code true}, then the
     * "has data" flag becomes {@code true} and the slot is stamped with the start of its slot period that holds {@code timestamp};
     * otherwise the flag is cleared and the time stamp becomes zero.
     * @param timestamp The current time, from which the slot's time stamp is derived.
     * @param addingData Whether or not an event is being added to the slot in question.
     */
    void reset(long timestamp, boolean addingData) {
      m_hasData = false;
      m_timestamp = 0;
      // Added values are ints, so int-range sentinels are enough for the min and max comparisons.
      m_minValue = Integer.MAX_VALUE;
      m_maxValue = Integer.MIN_VALUE;
      m_numOfOccurrences = 0;
      m_totalValue = 0;
      m_totalValueSquared = 0;

      if (addingData) {
        m_hasData = true;
        // The slot period starts at the smallest offset in the window whose slot index is this slot's.
        m_timestamp = timestamp - (timestamp % m_windowLength)
            + (getSlotIndex(timestamp) * m_windowLength + m_numOfSlots - 1) / m_numOfSlots;
      }
    }

    //============================================================================
    private void resetIfStale(long timestamp) {
      resetIfStale(timestamp, false);
    }

    //============================================================================
    private void resetIfStale(long timestamp, boolean addingData) {
      // A slot is stale once a full window has passed since its stamp. With stamp 0, any time at
      // or after m_windowLength counts as stale.
      if (timestamp >= (m_timestamp + m_windowLength)) {
        reset(timestamp, addingData);
      }
    }
  }
}
