package com.valmeren.management.counters;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

/**
 * A factory used to construct performance counters.
 * <p>
 * The factory defines a {@code static} instance for every counter type supported by the factory: 
 * {@link #VALUE_COUNTER}, {@link #EVENT_OCCURRENCE_COUNTER}, {@link #EVENT_VALUE_COUNTER}, {@link #TIMER_EVENT_VALUE_COUNTER}, and
 * it defines methods used to create instances of these counters in different ways (see all the {@code createCounter(...)} methods below).
 */
public final class CounterFactory {

  /**
   * Counter type index associated with {@link IValueCounter} counters.
   */
  public final static int VALUE_COUNTER_TYPE_IDX = 0;
  /**
   * Counter type index associated with {@link IEventOccurrenceCounter} counters.
   */
  public final static int EVENT_OCCURRENCE_COUNTER_TYPE_IDX = 1;
  /**
   * Counter type index associated with {@link IEventValueCounter} counters.
   */
  public final static int EVENT_VALUE_COUNTER_TYPE_IDX = 2;
  /**
   * Counter type index associated with {@link ITimerEventValueCounter} counters.
   */
  public final static int TIMER_EVENT_VALUE_COUNTER_TYPE_IDX = 3;

  /**
   * The singlton instance of the value counter factory.
   */
  public final static CounterFactory VALUE_COUNTER = new CounterFactory(VALUE_COUNTER_TYPE_IDX);
  /**
   * The singlton instance of the event-occurrence counter factory.
   */
  public final static CounterFactory EVENT_OCCURRENCE_COUNTER = new CounterFactory(EVENT_OCCURRENCE_COUNTER_TYPE_IDX);
  /**
   * The singlton instance of the event-value counter factory.
   */
  public final static CounterFactory EVENT_VALUE_COUNTER = new CounterFactory(EVENT_VALUE_COUNTER_TYPE_IDX);
  /**
   * The singlton instance of the timer-event-value counter factory.
   */
  public final static CounterFactory TIMER_EVENT_VALUE_COUNTER = new CounterFactory(TIMER_EVENT_VALUE_COUNTER_TYPE_IDX);

  /**
   * One of the four *_TYPE_IDX constants. It is fixed for the life of the factory and decides
   * which counter class createCounter(String) builds.
   */
  private final int m_counterTypeIdx;

  //============================================================================
  private CounterFactory(int counterTypeIdx) {
    m_counterTypeIdx = counterTypeIdx;
  }

  /**
   * Creates a new counter of the type associated with the factory.
   * @param counterTypeFactory A counter factory, can be one of:
   * {@link #VALUE_COUNTER}, {@link #EVENT_OCCURRENCE_COUNTER},
   * {@link #EVENT_VALUE_COUNTER} or {@link #TIMER_EVENT_VALUE_COUNTER}.
   * @param name A name to assign to the new counter.
   * @return A new counter
   */
  public static ICounter createCounter(CounterFactory counterTypeFactory, String name) {
    // Delegates to the instance method of the given factory, so a null factory fails here with a
    // NullPointerException.
    return counterTypeFactory.createCounter(name);
  }

  /**
   * Creates a value counter based on the given object's property reflected
   * by the given {@link PropertyDescriptor}. The property is accessed by calling its {@code get} method, so
   * it has to define such an accessor method. Supported property types are: {@code int}, {@code double}, 
   * {@code float}, {@code long}, {@code short} and {@code byte}.
   * The counter is read-only, which means that it cannot get values from other sources: e.g., methods of the {@link
   * IValueCounter} interface like {@link IValueCounter#setCurrentValue(int) setCurrentValue()} will result
   * in an {@link UnsupportedOperationException} being thrown.
   * @param name A name to assign to the new counter.
   * @param propertyDescr A {@link PropertyDescriptor} used to reflect the property of interest.
   * @param sourceObject The object on which the property's get method is called, it is passed to {@code get()}. 
   * This can be {@code null} if the property's getter method is {@code static}.
   * @return A value counter based on the given property.
   */
  public static IValueCounter createPropertyBasedValueCounter(String name, PropertyDescriptor propertyDescr, Object sourceObject) {
    return new PropertyBasedValueCounter(name, propertyDescr, sourceObject);
  }

  /**
   * Creates a value counter based on the given object's property. This is similar to 
   * {@link #createPropertyBasedValueCounter(String, PropertyDescriptor, Object)} except that the property is 
   * identified by its name rather than a {@link PropertyDescriptor}.
   * The property is accessed by calling its {@code get} method, so it has to define such an accessor method 
   * (e.g., if the property is {@code foo} then the getter method should be named {@code getFoo()}). Supported property 
   * types are: {@code int}, {@code double}, {@code float}, {@code long}, {@code short} and {@code byte}.
   * The counter is read-only, which means that it cannot get values from other sources: e.g., methods of the {@link
   * IValueCounter} interface like {@link IValueCounter#setCurrentValue(int) setCurrentValue()} will result
   * in an {@link UnsupportedOperationException} being thrown.
   * @param name A name to assign to the new counter.
   * @param propertyName The name of the property to reflect. 
   * @param sourceObject The object on which the property's get method is called, it is passed to {@code get()}. 
   * It has to implement the property above, otherwise an {@link IllegalArgumentException} is raised.
   * If it is a {@link Class}, the matching get method of that class is invoked without a target object.
   * @return A value counter based on the given property.
   * @throws IllegalArgumentException In case {@code propertyName} is {@code null}, or {@code sourceObject} is {@code null},
   * or {@code sourceObject} is a class which doesn't define a matching get method, 
   * or {@code sourceObject} is an object of a class which doesn't define a property of that name.
   * @throws IntrospectionException In case the introspection of the class of {@code sourceObject} fails.
   */
  public static IValueCounter createPropertyBasedValueCounter(String name, String propertyName, Object sourceObject)
          throws IntrospectionException {
    // Both arguments are checked before any reflection is done, so a null argument never reaches
    // the introspector.
    if (propertyName == null)
      throw new IllegalArgumentException("propertyName cannot be null");
    if (sourceObject == null)
      throw new IllegalArgumentException("sourceObject cannot be null");

    PropertyDescriptor propertyDescr = null;
    // A Class argument means the property is read through a static getter of that class, not
    // through an object's bean properties.
    if (sourceObject instanceof Class<?>) {
      // the given object is a class, so use reflection directly to get access to a 'static' method that matches the
      // property name.
      String methodName = "get" + Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
      // The getter name is "get" followed by the property name with its first letter upper-cased.
      // For example, "count" gives "getCount".
      Method method = null;
      try {
        // getMethod sees only public methods, including inherited ones, so a non-public getter is
        // reported as missing.
        method = ((Class<?>) sourceObject).getMethod(methodName);
      }
      catch (NoSuchMethodException ex) {
        throw new IllegalArgumentException("Class '" + ((Class<?>) sourceObject).getName() + "' doesn't define a method named '" + methodName + "'");
      }

      // now we have the method corresponding to the property, we create a property-descriptor out of it
      // and just go ahead and instantiate a property based counter
      propertyDescr = new PropertyDescriptor(propertyName, method, null);
      // The target is null, so each later read invokes the getter with no instance, as a static
      // method.
      return (createPropertyBasedValueCounter(name, propertyDescr, null));
    }
    // if we get here, this means we have a non-static object and need to retrieve a property of one of its methods.
    PropertyDescriptor[] propertyDescriptors = Introspector.getBeanInfo(sourceObject.getClass()).getPropertyDescriptors();

    // search the properties array for the one that matches the given propertyName
    int i = 0;
    // This is a linear search with an exact, case-sensitive match. When the loop breaks, i holds
    // the index of the first match.
    for (; i < propertyDescriptors.length; i++) {
      if (propertyDescriptors[i].getName().equals(propertyName))
        break;
    }

    //check that we found the requested property-descriptor
    if (i >= propertyDescriptors.length)
      throw new IllegalArgumentException("Class '" + sourceObject.getClass().getName() + "' doesn't define a property named '" + propertyName + "'");

    return (createPropertyBasedValueCounter(name, propertyDescriptors[i], sourceObject));
  }

  //============================================================================
  private ICounter createCounter(String name) {
    // The constructor is private and only the four singletons exist, so one of these cases always
    // matches for them.
    switch (m_counterTypeIdx) {
      case (VALUE_COUNTER_TYPE_IDX):
        return (new ValueCounter(name));

      case (EVENT_OCCURRENCE_COUNTER_TYPE_IDX):
        return (new EventOccurrenceCounter(name));

      case (EVENT_VALUE_COUNTER_TYPE_IDX):
        return (new EventValueCounter(name));

      case (TIMER_EVENT_VALUE_COUNTER_TYPE_IDX):
        return (new TimerEventValueCounter(name));
    }
    // This is reached only by an index outside the four constants.
    throw new IllegalStateException("Unsupported counter type index: " + m_counterTypeIdx);
  }
}
