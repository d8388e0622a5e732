/*
 * Base for counters: stores the name given at construction, which getName returns; subclasses
 * supply all counting behaviour.
 */
package com.valmeren.management.counters;

abstract class Counter implements ICounter {
  private String m_name;

  //============================================================================
  protected Counter(String name) {
    m_name = name;
  }

  //============================================================================
  public String getName() {
    return m_name;
  }

}
