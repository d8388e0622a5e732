package com.valmeren.management.counters;

import com.valmeren.management.counters.internal.CounterManagementHelper;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.UndeclaredThrowableException;

/**
 * A read-only value counter that calls a bean getter on every read. It stores no value, so reset
 * and the window settings do nothing.
 */
class PropertyBasedValueCounter extends Counter implements IValueCounter {

  private Method m_getterMethod;
  private Object m_sourceObject;
  private int m_propertyType;

  /**
   * A shared zero-length argument array for calls to the no-argument getter.
   */
  private static final Object[] s_emptyArray = new Object[0];
  
  // the constants used to indicate the types of properties 
  private static final int RETURN_TYPE_INT = 0;
  /**
   * These codes choose the unboxing in getCurrentValue. Only primitive return types map to a code,
   * so wrapper types such as Integer are rejected.
   */
  private static final int RETURN_TYPE_DOUBLE = 1;
  private static final int RETURN_TYPE_FLOAT = 2;
  private static final int RETURN_TYPE_LONG = 3;
  private static final int RETURN_TYPE_SHORT = 4;
  private static final int RETURN_TYPE_BYTE = 5;
  
  //============================================================================
  PropertyBasedValueCounter(String name, PropertyDescriptor propertyDescr, Object sourceObject) {
    super(name);

    if (propertyDescr == null)
      throw new IllegalArgumentException("propertyDescr cannot be null");

    // sanity check: we need the getter method (setter isn't needed: read-only) 
    Method getterMethod = propertyDescr.getReadMethod();
    // Write-only properties are rejected before any field is assigned.
    if (getterMethod == null)
      throw new IllegalArgumentException("property '" + propertyDescr.getName() + "' doesn't have a getter method");

    // check that the property is of a supported type: int, double, ..., etc
    Class returnType = getterMethod.getReturnType();
    if (returnType == int.class)
      m_propertyType = RETURN_TYPE_INT;
    else if (returnType == double.class)
      m_propertyType = RETURN_TYPE_DOUBLE;
    else if (returnType == float.class)
      m_propertyType = RETURN_TYPE_FLOAT;
    else if (returnType == long.class)
      m_propertyType = RETURN_TYPE_LONG;
    else if (returnType == short.class)
      m_propertyType = RETURN_TYPE_SHORT;
    else if (returnType == byte.class)
      m_propertyType = RETURN_TYPE_BYTE;
    else
      throw new IllegalArgumentException("Property with return type '" + returnType.getName() + "' is not supported");

    // now we can set the class members
    m_getterMethod = getterMethod;
    // sourceObject is not checked. A null target works only when the getter is static.
    m_sourceObject = sourceObject;
  }

  //============================================================================
  /**
   * {@inheritDoc}
   */
  @Override
  public int getCounterTypeIdx() {
    // The counter reports itself as a plain value counter, which allows only statistic 0.
    return CounterFactory.VALUE_COUNTER_TYPE_IDX;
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
      default:
        throw new AssertionError("Statistic " + statistic + " not supported for value counter");
    }
  }
  
  //============================================================================
  /**
   * A {@code PropertyBasedValueCounter} is based on an object's property and reads the value
   * of that property whenever it is queried, so it doesn't use a moving-average-window.
   * This method doesn't do anything in this implementation.
   */
  @Override
  public void setNumberOfMAWSlots(int numberOfSlots) {
    // not supported by this implementation: a value counter doesn't use a moving-average-window
    return;
  }

  //============================================================================
  /**
   * A {@code PropertyBasedValueCounter} is based on an object's property and reads the value
   * of that property whenever it is queried, so it doesn't use a moving-average-window.
   * This method doesn't do anything in this implementation.
   */  
  @Override
  public void setMAWLength(int windowLength) {
    // not supported by this implementation: a value counter doesn't use a moving-average-window
    return;
  }

  @Override
  public void reset() {
    // nothing to do
    return;
  }


  //============================================================================
  /**
   * {@inheritDoc}
   */
  public int getCurrentValue() {
    Object value = null;
    try {
       // The getter is invoked on every read. Exceptions it throws arrive wrapped in an
       // InvocationTargetException inside an UndeclaredThrowableException.
       value = m_getterMethod.invoke(m_sourceObject, s_emptyArray);
    }
    catch (IllegalAccessException ex) {
      throw new UndeclaredThrowableException(ex);
    }
    catch (InvocationTargetException ex) {
      throw new UndeclaredThrowableException(ex);
    }
    
    // convert the wrapped result of the getter to an int according to the property type
    switch (m_propertyType) {
      case RETURN_TYPE_INT:
        return ((Integer)value).intValue();
      case RETURN_TYPE_DOUBLE:
        // Double and float values are truncated toward zero, e.g. 2.9 becomes 2. Long values keep
        // only their low 32 bits.
        return ((Double)value).intValue();
      case RETURN_TYPE_FLOAT:
        return ((Float)value).intValue();
      case RETURN_TYPE_LONG:
        return ((Long)value).intValue();
      case RETURN_TYPE_SHORT:
        return ((Short)value).intValue();
      case RETURN_TYPE_BYTE:
        return ((Byte)value).intValue();
      default:
        throw new IllegalStateException("property type "+m_propertyType+" is unknown");
    }
  }

  /**
   * NOT SUPPORTED: DO NOT USE.
   * <p>
   * A {@code PropertyBasedValueCounter} is read-only: its value cannot be set by calling {@code setCurrentValue()} on it.
   * The method causes an {@link UnsupportedOperationException} to be thrown.
   */
  public void setCurrentValue(int value) {
    // Always throws, because the value can only come from the getter.
    throw new UnsupportedOperationException("Cannot set a value on a property based value counter");
  }
}
