/*
 * Exposes counter statistics as read-only open MBean attributes named ctrv_ plus the counter name
 * plus a statistic suffix, and maps such names back to a counter name and a statistic index.
 * Attribute infos are built per counter kind, chosen by the counter's type index, while composite
 * data and composite types are produced by CompositeDataFactory. The suffix table, the STATISTIC_
 * constants and the item descriptions are kept in step by position. Converting a counter to
 * composite data also records its composite type in shared static state, which the no-argument
 * getCounterType returns.
 */
package com.valmeren.management.counters.internal;

import com.valmeren.localization.ILocalizableString;
import com.valmeren.management.counters.CounterFactory;
import com.valmeren.management.counters.ICounter;
import com.valmeren.management.counters.IEventOccurrenceCounter;
import com.valmeren.management.counters.IEventValueCounter;
import com.valmeren.management.counters.IValueCounter;
import com.valmeren.managementlib.Messages;
import com.valmeren.util.system.EIBProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenMBeanAttributeInfo;
import javax.management.openmbean.OpenMBeanAttributeInfoSupport;
import javax.management.openmbean.SimpleType;
import javax.management.openmbean.TabularType;

/**
 * Helper methods for exposing counters and their statistics
 * as open MBean attributes.
 * 
 */
public class CounterManagementHelper {

  /**
   * Counter attribute name prefix.
   */
  public static final String CTR_ATTR_NAME_PREFIX = "ctr_";
  
  /**
   * Counter statistics generate attributes named ctrv_counterName_suffix.
   */
  public static final String CTRVAL_ATTR_NAME_PREFIX = "ctrv_";
  
  /**
   * Current statistic.
   */
  public static final int STATISTIC_CURRENT = 0;

  /**
   * Number of occurrences statistic.
   */
  public static final int STATISTIC_OCCURRENCES = 1;

  /**
   * Number of events per second statistic.
   */
  public static final int STATISTIC_PER_SEC = 2;

  /**
   * Average value statistic.
   */
  public static final int STATISTIC_AVERAGE = 3;

  /**
   * Minimum value statistic.
   */
  public static final int STATISTIC_MIN = 4;

  /**
   * Maximum value statistic.
   */
  public static final int STATISTIC_MAX = 5;

  /**
   * Value standard deviation statistic.
   */
  public static final int  STATISTIC_STDDEV = 6;

  /**
   * Total value statistic.
   */
  public static final int STATISTIC_TOTAL = 7;

  /**
   * Descriptions of counter types' statistics items.
   */
  private static String[] s_itemDescriptions = {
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
   * Position i holds the suffix of statistic i, so s_suffixes[STATISTIC_AVERAGE] is "_average";
   * the leading underscore is what getStatistic and getCounterNameFromAttrName split on.
   */
  private static String[] s_suffixes = {
    "_current", "_occurrences", "_persecond", "_average", "_minimum", "_maximum", "_stddev", "_total"
  };
  
  /**
   * Holds the composite type of the counter most recently passed to getCompositeDataForCounter,
   * and stays null until that method has run once.
   */
  private static CompositeType s_counterType;
  private static TabularType s_countersType;

  /**
   * Mapping of suffixes to statistics.
   */
  private static Map<String, Integer> s_suffixToStatisticMapping = new HashMap<String, Integer>();
  
  /**
   * Builds the reverse lookup from suffix to statistic index once, when the class loads; it relies
   * on s_suffixes already being set, which holds because static initializers run in source order.
   */
  static
  {
    for (int i = 0; i < s_suffixes.length; i++) {
      // The array position becomes the statistic index, so "_stddev" at position 6 maps to
      // STATISTIC_STDDEV.
      s_suffixToStatisticMapping.put(s_suffixes[i], new Integer(i));
    }
  }

  /**
   * Get counter information type.
   * 
   * @return counter info type
   */
  public static CompositeType getCounterType()
  {
    // Returns the type recorded by the last getCompositeDataForCounter call, or null if that
    // method has not run yet.
    return s_counterType;
  }

  /**
   * Get counter information type.
   * 
   * @param ctrType counter type index
   * @return counter info type
   */
  public static CompositeType getCounterType(int ctrType)
  {
    // Unlike the no-argument form, this needs no earlier conversion and throws
    // IllegalStateException for an unknown type index.
    return CompositeDataFactory.getCompositeTypeOfCounter(ctrType);
  }

  /**
   * Get text from localizable string.
   *  
   * @param localizableString localizable string
   * 
   * @return text
   */
  private static String getText(ILocalizableString localizableString) {
      assert localizableString != null;
      // Resolves the text in the management locale; it runs during static initialization, so the
      // locale in force at class load is used.
      return localizableString.getMessage(EIBProperties.get_ManagementLocale());
  }
    
  /**
   * Extract counter name from attribute name.
   *
   * @param attribName attribute name
   *
   * @return counter name
   */
  public static String getCounterNameFromAttrName(String attribName)
  {
    if (attribName == null) {
      throw new IllegalArgumentException("attribName cannot be null");
    }
    if (!attribName.startsWith(CTRVAL_ATTR_NAME_PREFIX)) {
      throw new IllegalArgumentException("Illegal attribName (" + attribName + "): should start with '"
        + CTRVAL_ATTR_NAME_PREFIX + "'");
    }

    // Search for last underscore to get the base name
    int suffixBegin = attribName.lastIndexOf('_');
    // Counter names may contain underscores, because the suffix starts at the last one. An index
    // of 4 means the only underscore is the prefix's own, as in "ctrv_abc", and an index of 5
    // means an empty counter name, as in "ctrv__x"; both are rejected.
    if (suffixBegin <= CTRVAL_ATTR_NAME_PREFIX.length()) {
      throw new IllegalArgumentException("Illegal attribName (" + attribName + "): No suffix found");
    }
    // Takes the text between the prefix and the last underscore. For "ctrv_queue_depth_average"
    // the last underscore is at 16, so the result is substring(5, 16), "queue_depth". The suffix
    // itself is not checked here.
    return attribName.substring(CTRVAL_ATTR_NAME_PREFIX.length(), suffixBegin);
  }

  /**
   * Get statistic on measured data.
   * 
   * @param counter counter
   * @param attribName statistic's attribute name
   * @return statistic
   */
  public static long getStatistic(ICounter counter, String attribName) {
    if (attribName == null) {
      throw new IllegalArgumentException("attribName cannot be null");
    }
    if (!attribName.startsWith(CTRVAL_ATTR_NAME_PREFIX)) {
      throw new IllegalArgumentException("Illegal attribName (" + attribName + "): should start with '"
        + CTRVAL_ATTR_NAME_PREFIX + "'");
    }
    // The counter name is not extracted or compared with the counter's name; only the suffix
    // selects the statistic.
    int suffixBegin = attribName.lastIndexOf('_');
    // Rejects only a last underscore placed right after the prefix, as in "ctrv__x". Any suffix
    // outside the table is caught by the lookup below.
    if (suffixBegin == CTRVAL_ATTR_NAME_PREFIX.length()) {
      throw new IllegalArgumentException("Illegal attribName (" + attribName + "): No suffix found");
    }
    // The suffix keeps its underscore, matching the keys in s_suffixToStatisticMapping;
    // "ctrv_hits_persecond" yields "_persecond", which maps to STATISTIC_PER_SEC (2).
    String suffix = attribName.substring(suffixBegin);
    Integer statistic = s_suffixToStatisticMapping.get(suffix);
    if (statistic == null) {
      throw new IllegalArgumentException("Illegal attribName (" + attribName + "): '" + suffix
        + "' is not a valid suffix");
    }
    // Whether the index is supported depends on the counter; the value counter shown answers only
    // STATISTIC_CURRENT and raises AssertionError for any other index.
    return counter.getStatistic(statistic.intValue());
  }

  //
  // AN INSTANCE OF A COUNTER CompositeData
  //
  public static CompositeData getCompositeDataForCounter(ICounter ctr) throws OpenDataException {

    // Returns null for a type index that the factory's switch does not handle. The next line would
    // then fail on that null.
    CompositeData dataForCounter = CompositeDataFactory.getCompositeDataInstance(ctr);

    // Overwrites the shared type on each call, so getCounterType() tracks whichever counter was
    // converted last, not a fixed type.
    s_counterType = dataForCounter.getCompositeType();
    
    return dataForCounter;
  }
  

  //
  // GET THE ATTRIBUTES INFO BASED ON A SPECIFIC COUNTER
  //
  public static ArrayList<OpenMBeanAttributeInfo> getAttributeInfosForCounter(ICounter ctr)
      throws OpenDataException
  {
    
    // Dispatches on the reported type index rather than on instanceof. A counter must implement
    // the interface that matches its index, or the cast throws ClassCastException.
    switch (ctr.getCounterTypeIdx())
    {
      case CounterFactory.VALUE_COUNTER_TYPE_IDX:
        return getAttributeInfosForCounter((IValueCounter)ctr);
      case CounterFactory.EVENT_OCCURRENCE_COUNTER_TYPE_IDX: 
        return getAttributeInfosForCounter((IEventOccurrenceCounter)ctr);
      case CounterFactory.EVENT_VALUE_COUNTER_TYPE_IDX: 
        return getAttributeInfosForCounter((IEventValueCounter)ctr);
        
      // Any index other than the three known ones is rejected here, before any attribute info is
      // built.
      default: throw new IllegalStateException("Unsupported counter type index: " + ctr.getCounterTypeIdx());
    }
 
  }
  

  /**
   * an overloaded variant of the above to return attribute infos for IValueCounter
   * 
   * @param ctr value counter
   * @return attribute infos
   * 
   * @throws OpenDataException
   */  
  public static ArrayList<OpenMBeanAttributeInfo> getAttributeInfosForCounter(IValueCounter ctr) 
      throws OpenDataException
  {
    // A value counter gets a single attribute: its current value.
    ArrayList<OpenMBeanAttributeInfo> list = new ArrayList<OpenMBeanAttributeInfo>();
    
    // The description index is the statistic plus one, because s_itemDescriptions[0] describes the
    // name item. For a counter "hits" this builds "ctrv_hits_current", which getStatistic later
    // parses back to STATISTIC_CURRENT.
    list.add( new OpenMBeanAttributeInfoSupport( CTRVAL_ATTR_NAME_PREFIX + ctr.getName() + s_suffixes[STATISTIC_CURRENT],
                                                 s_itemDescriptions[STATISTIC_CURRENT+1] + " of '" + ctr.getName() + "' counter", 
                                                 SimpleType.INTEGER, 
                                                 true,     // isReadable
                                                 false,    // isWritable
                                                 false) ); // hasIs

    return list;
  }
  
  /**
   * an overloaded variant of the above to return attribute infos for IEventOccurrenceCounter
   * 
   * @param ctr occurrence counter
   * @return attribute infos
   * 
   * @throws OpenDataException
   */  
  public static ArrayList<OpenMBeanAttributeInfo> getAttributeInfosForCounter(IEventOccurrenceCounter ctr)
      throws OpenDataException
  {
    // An occurrence counter gets two attributes, occurrences and events per second, and no current
    // value.
    ArrayList<OpenMBeanAttributeInfo> list = new ArrayList<OpenMBeanAttributeInfo>();
    
    // The attribute name must use a suffix from s_suffixes, otherwise reading it through
    // getStatistic fails the suffix lookup.
    list.add( new OpenMBeanAttributeInfoSupport( CTRVAL_ATTR_NAME_PREFIX + ctr.getName() + s_suffixes[STATISTIC_OCCURRENCES],
                                                 s_itemDescriptions[STATISTIC_OCCURRENCES+1] + " of '" + ctr.getName() + "' counter", 
                                                 SimpleType.INTEGER, 
                                                 true,     // isReadable
                                                 false,    // isWritable
                                                 false) ); // hasIs
        
    list.add( new OpenMBeanAttributeInfoSupport( CTRVAL_ATTR_NAME_PREFIX + ctr.getName() + s_suffixes[STATISTIC_PER_SEC],
                                                 s_itemDescriptions[STATISTIC_PER_SEC+1] + " of '" + ctr.getName() + "' counter",
                                                 SimpleType.INTEGER, 
                                                 true,     // isReadable
                                                 false,    // isWritable
                                                 false) ); // hasIs

    return list;
  }
  

  /**
   * an overloaded variant of the above to return attribute infos for IEventValueCounter
   * 
   * @param ctr value counter
   * @return attribute infos
   * 
   * @throws OpenDataException
   */  
  public static ArrayList<OpenMBeanAttributeInfo> getAttributeInfosForCounter(IEventValueCounter ctr)
      throws OpenDataException
  {
    // An event value counter exposes all eight statistics, added in STATISTIC_ order from current
    // to total.
    ArrayList<OpenMBeanAttributeInfo> list = new ArrayList<OpenMBeanAttributeInfo>();

    list.add( new OpenMBeanAttributeInfoSupport( CTRVAL_ATTR_NAME_PREFIX + ctr.getName() + s_suffixes[STATISTIC_CURRENT],
                                                 s_itemDescriptions[STATISTIC_CURRENT+1] + " of '" + ctr.getName() + "' counter", 
                                                 SimpleType.INTEGER, 
                                                 true,     // isReadable
                                                 false,    // isWritable
                                                 false) ); // hasIs

    list.add( new OpenMBeanAttributeInfoSupport( CTRVAL_ATTR_NAME_PREFIX + ctr.getName() + s_suffixes[STATISTIC_OCCURRENCES],
                                                 s_itemDescriptions[STATISTIC_OCCURRENCES+1] + " of '" + ctr.getName() + "' counter", 
                                                 SimpleType.INTEGER, 
                                                 true,     // isReadable
                                                 false,    // isWritable
                                                 false) ); // hasIs
        
    list.add( new OpenMBeanAttributeInfoSupport( CTRVAL_ATTR_NAME_PREFIX + ctr.getName() + s_suffixes[STATISTIC_PER_SEC],
                                                 s_itemDescriptions[STATISTIC_PER_SEC+1] + " of '" + ctr.getName() + "' counter",
                                                 SimpleType.INTEGER, 
                                                 true,     // isReadable
                                                 false,    // isWritable
                                                 false) ); // hasIs

    list.add( new OpenMBeanAttributeInfoSupport( CTRVAL_ATTR_NAME_PREFIX + ctr.getName() + s_suffixes[STATISTIC_AVERAGE],
                                                 s_itemDescriptions[STATISTIC_AVERAGE+1] + " of '" + ctr.getName() + "' counter", 
                                                 SimpleType.INTEGER, 
                                                 true,     // isReadable
                                                 false,    // isWritable
                                                 false) ); // hasIs

    // Minimum, maximum and total are declared as LONG, while the other statistics of this counter
    // are declared as INTEGER.
    list.add( new OpenMBeanAttributeInfoSupport( CTRVAL_ATTR_NAME_PREFIX + ctr.getName() + s_suffixes[STATISTIC_MIN],
                                                 s_itemDescriptions[STATISTIC_MIN+1] + " of '" + ctr.getName() + "' counter", 
                                                 SimpleType.LONG, 
                                                 true,     // isReadable
                                                 false,    // isWritable
                                                 false) ); // hasIs

    list.add( new OpenMBeanAttributeInfoSupport( CTRVAL_ATTR_NAME_PREFIX + ctr.getName() + s_suffixes[STATISTIC_MAX],
                                                 s_itemDescriptions[STATISTIC_MAX+1] + " of '" + ctr.getName() + "' counter", 
                                                 SimpleType.LONG, 
                                                 true,     // isReadable
                                                 false,    // isWritable
                                                 false) ); // hasIs

    list.add( new OpenMBeanAttributeInfoSupport( CTRVAL_ATTR_NAME_PREFIX + ctr.getName() + s_suffixes[STATISTIC_STDDEV],
                                                 s_itemDescriptions[STATISTIC_STDDEV+1] + " of '" + ctr.getName() + "' counter", 
                                                 SimpleType.INTEGER, 
                                                 true,     // isReadable
                                                 false,    // isWritable
                                                 false) ); // hasIs

    list.add( new OpenMBeanAttributeInfoSupport( CTRVAL_ATTR_NAME_PREFIX + ctr.getName() + s_suffixes[STATISTIC_TOTAL],
                                                 s_itemDescriptions[STATISTIC_TOTAL+1] + " of '" + ctr.getName() + "' counter", 
                                                 SimpleType.LONG, 
                                                 true,     // isReadable
                                                 false,    // isWritable
                                                 false) ); // hasIs

    // The list holds eight entries, one for each suffix in s_suffixes.
    return list;
  }

}
