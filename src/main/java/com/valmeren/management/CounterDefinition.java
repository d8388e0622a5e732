package com.valmeren.management;

import com.valmeren.management.counters.ICounter;
import com.valmeren.management.counters.internal.CounterManagementHelper;

import java.util.ArrayList;
import java.util.Collection;

import javax.management.MBeanException;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenMBeanAttributeInfo;
import javax.management.openmbean.OpenMBeanAttributeInfoSupport;

/**
 * Defines a {@link ICounter performance counter} of a managed component.
 */
class CounterDefinition {

  private final OpenMBeanAttributeInfo m_attributeInfo;
  
  private final ICounter m_counter;
  
  /**
   * Constructor
   * @param name The name of the counter definition.
   * @param description The description of the counter definition.
   * @param counter The counter implementation instance.
   */
  CounterDefinition(String name, String description, ICounter counter) {
    // Read-only attribute named with a "ctr_" prefix; for example, counter name "hits" gives
    // attribute "ctr_hits". The open type comes from the counter's type index.
    m_attributeInfo = new OpenMBeanAttributeInfoSupport(CounterManagementHelper.CTR_ATTR_NAME_PREFIX + name, description, CounterManagementHelper
        .getCounterType(counter.getCounterTypeIdx()), true, false, false);
    if (counter == null) {
      throw new IllegalArgumentException("counter cannot be null");
    }
    m_counter = counter;
  }

  /**
   * Returns the OpenMBeanAttributeInfo instances for this performance counter
   *
   * @return The OpenMBeanAttributeInfo instances for this performance counter
   */
  Collection<OpenMBeanAttributeInfo> getAttributeInfos() throws OpenDataException {
    // The helper's attribute infos come first, with this counter's own attribute appended last.
    ArrayList<OpenMBeanAttributeInfo> list = CounterManagementHelper.getAttributeInfosForCounter(m_counter);
    list.add(m_attributeInfo);
    return list;
  }

  /**
   * Returns the value of the performance counter.
   *
   * @return The value of the performance counter.
   */
  public Object getValue() throws MBeanException {
    try {
      // OpenDataException is wrapped in MBeanException, the checked type a JMX attribute read
      // declares.
      return CounterManagementHelper.getCompositeDataForCounter(m_counter);
    } catch (OpenDataException ode) {
      throw new MBeanException(ode);
    }
  }

  /**
   * Returns the counter that is the subject of this counter-definition.
   *
   * @return The counter that is the subject of this counter-definition.
   */
  public ICounter getCounter() {
    return m_counter;
  }
}
