package com.valmeren.management;

import javax.management.MBeanOperationInfo;

/**
 * Represents the impact of a JMX operation.<br>
 * The operation impact is used as a hint to management consoles, in order to indicate to the management user how to expect
 * the results of an operation. The operation impact values are the same as those defined in the JMX
 * MBeanOperationInfo class.<br>
 * <br>
 *
 */
public class OperationImpact {

  /**
   * The operation is an action that causes some effect, modifying its containing object.
   */
  public static final OperationImpact ACTION = new OperationImpact(MBeanOperationInfo.ACTION);

  /**
   * The operation is an action that causes some effect, modifying its containing object, and returns some information.
   */
  public static final OperationImpact ACTION_INFO = new OperationImpact(MBeanOperationInfo.ACTION_INFO);

  /**
   * The operation returns some information without modifying the state of its containing object.
   */
  public static final OperationImpact INFO = new OperationImpact(MBeanOperationInfo.INFO);

  /**
   * The impact of the operation is unknown.
   */
  public static final OperationImpact UNKNOWN = new OperationImpact(MBeanOperationInfo.UNKNOWN);

  /**
   * Holds one of MBeanOperationInfo's ACTION, ACTION_INFO, INFO or UNKNOWN values, returned by
   * getJMXImpactValue.
   */
  private final int m_jmxImpactValue;

  /**
   * Constructor
   *
   * @param jmxImpactValue
   *          The matching JMX operation impact value.
   */
  private OperationImpact(int jmxImpactValue) {
    // Private, so the four constants are the only instances, one per JMX impact value. Identity
    // comparison between impacts therefore works.
    m_jmxImpactValue = jmxImpactValue;
  }

  /**
   * Return the JMX Operation Impact value that matches this impact instance.
   *
   * @return The JMX Operation Impact value that matches this impact instance.
   */
  int getJMXImpactValue() {
    // Package-private, so only this package sees the raw JMX integer.
    return m_jmxImpactValue;
  }
}
