package com.valmeren.management.counters.internal;

/**
 * Interface to the counter that is used in the management library.
 */
public interface ICounterInternal
{
  /**
   * Default number of MAW slots
   */
  public static final int DEFAULT_NUM_OF_MAW_SLOTS = 50;
  
  /**
   * Default MAW length
   */
  public static final int DEFAULT_MAW_LENGTH = 5000;
  
  /**
   * Get counter type index.
   * 
   * @return counter type index
   */
  public int getCounterTypeIdx();
  
  /**
   * Get statistic on measured data.
   * 
   * @param which which statistic
   * 
   * @return statistic
   */
  public long getStatistic(int which);
  
  /**
   * Set number of MAW slots.
   * 
   * @param numberOfSlots number of slots
   */
  public void setNumberOfMAWSlots(int numberOfSlots);
  
  /**
   * Set MAW length.
   * 
   * @param windowLength length of the MAW
   */
  public void setMAWLength(int windowLength);
}
