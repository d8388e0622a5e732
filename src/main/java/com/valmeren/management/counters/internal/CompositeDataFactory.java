package com.valmeren.management.counters.internal;

import com.valmeren.localization.ILocalizableString;
import com.valmeren.management.counters.CounterFactory;
import com.valmeren.management.counters.ICounter;
import com.valmeren.management.counters.IEventOccurrenceCounterExt;
import com.valmeren.management.counters.IEventValueCounterExt;
import com.valmeren.management.counters.IValueCounter;
import com.valmeren.managementlib.Messages;
import com.valmeren.util.system.EIBProperties;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

/**
 * Builds the open MBean types and data for the three counter kinds. Counter type index 0, 1 or 2
 * selects the value, event occurrence or event value variant.
 */
public class CompositeDataFactory {
	// the names of the attributes of a counter
	private static final String	COUNTER_NAME		      = "name";
	private static final String	COUNTER_CURRENT_VALUE		= "currentValue";
	//extensions
	public static final String	COUNTER_OCCURRENCES			   = "numOfOccurrencesSinceReset";
	public static final String	COUNTER_EVENT_FREQ			   = "eventsPerSecond";
	public static final String	COUNTER_AVERAGE_VAL			   = "averageValue";
	public static final String	COUNTER_MIN_VAL				   = "minValue";
	public static final String	COUNTER_MAX_VAL				   = "maxValue";
	/**
	 * This string is the item key clients read. The type comment further down repeats it, so
	 * change both together.
	 */
	public static final String	COUNTER_STDDEV			   = "vlaueStdDev";
	public static final String	COUNTER_TOTAL_VAL			   = "totalValueSinceReset";

	// the names of the attributes of a CompositeType counter (depending of type
	// of counter)
	private static String[]		valueCounterAttributes       = { COUNTER_NAME,
			COUNTER_CURRENT_VALUE     };

	/**
	 * Names, types and descriptions for one counter kind are parallel arrays. They must have equal
	 * length, and position i in each must describe the same item, or the CompositeType constructor
	 * throws.
	 */
	private static String[]		eventValueCounterAttributes	 = { COUNTER_NAME,
			COUNTER_CURRENT_VALUE,
			//extensions
			COUNTER_OCCURRENCES,
			COUNTER_EVENT_FREQ,
			COUNTER_AVERAGE_VAL,
			COUNTER_MIN_VAL,
			COUNTER_MAX_VAL,
			COUNTER_STDDEV,
			COUNTER_TOTAL_VAL
																				 };

	private static String[]		eventOccurCounterAttributes	 = { COUNTER_NAME,
			COUNTER_OCCURRENCES,
			COUNTER_EVENT_FREQ};
				                                                               

	// the types of the attributes of a CompositeType counter (depending of type
	// of counter)
	// Note: SimpleType.STRING, SimpleType.INTEGER are handy constants
  //       whereas new SimpleType(...) constants must be constructed
	private static OpenType[]	valueCtrDataTypes	   = { SimpleType.STRING,
			SimpleType.INTEGER							           };

	/**
	 * Must follow eventOccurCounterAttributes: name, occurrences, per-second.
	 */
	private static OpenType[]	eventOccurCtrDataTypes	= { SimpleType.STRING,
			SimpleType.LONG /*numOfOccurrencesSinceReset*/,
			SimpleType.INTEGER /*eventsPerSecond*/};
	
	/**
	 * The boxed values built for an event value counter must match these types position by
	 * position, for example Long for minValue and Integer for averageValue. Otherwise
	 * CompositeDataSupport throws OpenDataException.
	 */
	private static OpenType[]	eventValueCtrDataTypes	= { SimpleType.STRING,
			SimpleType.INTEGER /*currentValue*/,
			//extensions
	    SimpleType.LONG /*numOfOccurrencesSinceReset*/,
	    SimpleType.INTEGER /*eventsPerSecond*/,
	    SimpleType.INTEGER /*averageValue*/,
	    SimpleType.LONG /*minValue*/,
	    SimpleType.LONG /*maxValue*/,
	    SimpleType.INTEGER /*vlaueStdDev*/,
	    SimpleType.LONG /*totalValueSinceReset*/
	                                                       };
	
  //
  // The descriptions of attributes (picked up from the localized strings)
  //
	private static String[] eventValueCtrAttribDescription = {
        getText(Messages.COUNTER_VALUE_DESCR_NAME),
        getText(Messages.COUNTER_VALUE_DESCR_LAST_VALUE),
		    getText(Messages.COUNTER_VALUE_DESCR_NUM_OCCURRENCES),
		    getText(Messages.COUNTER_VALUE_DESCR_EVENTS_PER_SEC),
        getText(Messages.COUNTER_VALUE_DESCR_AVERAGE),
        getText(Messages.COUNTER_VALUE_DESCR_MINIMUM),
		    getText(Messages.COUNTER_VALUE_DESCR_MAXIMUM),
	      getText(Messages.COUNTER_VALUE_DESCR_STANDARD_DEVIATION),
		    getText(Messages.COUNTER_VALUE_DESCR_TOTAL_VALUE_SINCE_RESET)                                             
	};

	/**
	 * Entries 0, 2 and 3 of the event value descriptions are name, occurrences and per-second.
	 * They match eventOccurCounterAttributes.
	 */
	private static String[] eventOccrCtrAttribDescription = {
	    eventValueCtrAttribDescription[0],
	    eventValueCtrAttribDescription[2], 
	    eventValueCtrAttribDescription[3]};
		                                                               

	/**
	 * Entries 0 and 1 are name and last value. They match valueCounterAttributes.
	 */
	private static String[] valueCtrAttribDescription = {
	    eventValueCtrAttribDescription[0],
	    eventValueCtrAttribDescription[1]};
	  
	// Composite Type attributes
	private static CompositeType	valueCounterType;
	private static CompositeType	eventValueCounterType;
	private static CompositeType	eventOccurCounterType;

	// create the CompositeType objects (done only once)
	static {
		// Static initializers run in textual order, so every array above must be declared before
		// this block. eventValueCtrAttribDescription must also come before the two arrays that
		// index into it.
		try {
			valueCounterType = new CompositeType(
    	      "ValueCounter", 
    	      "a performance counter based on explicit properties", 
    	      valueCounterAttributes,
        			valueCtrAttribDescription,                                           
    			  valueCtrDataTypes);
			              
			eventOccurCounterType = new CompositeType(
	          "EventFrequencyCounter",
	          "a performance counter based on frequency of events", 
	          eventOccurCounterAttributes, 
					  eventOccrCtrAttribDescription,                                            
					  eventOccurCtrDataTypes);
		              
			eventValueCounterType = new CompositeType(
	          "WeightedEventFrequencyCounter", 
	          "a performance counter based on weighted events", 
	          eventValueCounterAttributes,
				    eventValueCtrAttribDescription,                                           
				    eventValueCtrDataTypes);
			                                        
		}
		catch (OpenDataException ex) {
			// Only the fixed arrays above feed these constructors. Rethrowing unchecked makes
			// class initialization fail with ExceptionInInitializerError.
			throw new RuntimeException("Programming error in statements above",
					ex);
		}
	}

	/**
	 * Obtain text from localizable string using the management locale.
	 * 
	 * @param localizableString localizable string
	 * 
	 * @return localized string
	 */
	private static String getText(ILocalizableString localizableString) {
	  assert localizableString != null;
	  // getText is only called from static initializers. Descriptions therefore stay in the locale
	  // in effect when the class loads.
	  return localizableString.getMessage(EIBProperties.get_ManagementLocale());
	}

	public static CompositeData getCompositeDataInstance(ICounter ctr)
			throws OpenDataException {
		CompositeData counterData = null;

		// An index other than 0, 1 or 2 matches no case, and null is returned.
		// getCompositeTypeOfCounter throws for the same input.
		switch (ctr.getCounterTypeIdx()) {
		  case CounterFactory.VALUE_COUNTER_TYPE_IDX :
		    // If a counter's type index disagrees with the interfaces it implements, this cast
		    // throws ClassCastException.
		    counterData = getCompositeDataForCounter((IValueCounter)ctr);
		    break;
		  case CounterFactory.EVENT_OCCURRENCE_COUNTER_TYPE_IDX :
		    counterData = getCompositeDataForCounter((IEventOccurrenceCounterExt)ctr);
		    break;
		  case CounterFactory.EVENT_VALUE_COUNTER_TYPE_IDX :
			counterData = getCompositeDataForCounter((IEventValueCounterExt)ctr);
		}

		return counterData;
	}

	// an overloaded variant of the above for value counters
	private static CompositeData getCompositeDataForCounter(IValueCounter ctr)
			throws OpenDataException {
		// item values in the same order as the item names
		Object[] itemValues = { ctr.getName(), new Integer(ctr.getCurrentValue())};

		// CompositeDataSupport checks each value against valueCounterType. An Integer/Long
		// mismatch throws OpenDataException.
		return new CompositeDataSupport(valueCounterType, // compositeType
				valueCounterAttributes, // itemNames
				itemValues); // itemValues
	}

	// an overloaded variant of the above for event occurrence counters
	private static CompositeData getCompositeDataForCounter(
			IEventOccurrenceCounterExt ctr) throws OpenDataException {
		// item values in the same order as the item names
		Object[] itemValues = { ctr.getName(), 
		                      new Long(ctr.getNumberOfOccurrencesExtSinceReset()), 
		                      new Integer(ctr.getEventsPerSecond())
		                      };
	
		return new CompositeDataSupport(eventOccurCounterType, // compositeType
				eventOccurCounterAttributes, // itemNames
				itemValues); // itemValues
	}

	// an overloaded variant of the above for event value counters
	private static CompositeData getCompositeDataForCounter(IEventValueCounterExt ctr)
			throws OpenDataException {
		// item values in the same order as the item names
		Object[] itemValues = { 
        ctr.getName(), 
		    new Integer(ctr.getCurrentValue()), 
		    //extensions
		    new Long(ctr.getNumberOfOccurrencesExtSinceReset()),
		    new Integer(ctr.getEventsPerSecond()),
		    new Integer(ctr.getAverageValue()),
		    new Long(ctr.getMinimumValue()),
		    new Long(ctr.getMaximumValue()),
		    new Integer(ctr.getValueStandardDeviation()),
		    new Long(ctr.getTotalValueExtSinceReset())
	            };
	
		return new CompositeDataSupport(eventValueCounterType, // compositeType
				eventValueCounterAttributes, // itemNames
				itemValues); // itemValues
	}

  public static CompositeType getCompositeTypeOfCounter(int ctrType) {
    switch (ctrType){
      case CounterFactory.VALUE_COUNTER_TYPE_IDX: return valueCounterType;
      case CounterFactory.EVENT_OCCURRENCE_COUNTER_TYPE_IDX: return eventOccurCounterType;
      case CounterFactory.EVENT_VALUE_COUNTER_TYPE_IDX: return eventValueCounterType; 
      // Unknown indices fail here instead of yielding a null type.
      default: throw new IllegalStateException("Unsupported counter type index: " + ctrType);
    }
  }
}
