package com.valmeren.management;

import com.valmeren.localization.ILocalizableString;
import com.valmeren.management.counters.CounterFactory;
import com.valmeren.management.counters.ICounter;
import com.valmeren.management.counters.IEventOccurrenceCounter;
import com.valmeren.management.counters.internal.ICounterInternal;
import com.valmeren.managementlib.Messages;
import com.valmeren.util.system.Native;
import com.valmeren.xml.nom.Document;
import com.valmeren.xml.xpath.XPath;

import java.util.Collection;

/**
 * Creates and manages the root managed-component of the operating-system process.
 */
public class ManagedProcess {

  /**
   * Operation kinds dispatched in _doForCounters. They only need to be distinct, since they are
   * used as switch labels.
   */
  private static final int COUNTER_OPERATION_RESET = 0;
  private static final int COUNTER_OPERATION_SET_MAW_LENGTH = 1;
  private static final int COUNTER_OPERATION_SET_NUMBER_OF_MAW_SLOTS = 2;

  /**
   * Must be set before createManagedComponent and becomes the root component's name.
   */
  private static String s_processName;
  private static IManagedComponent s_processComponent;
  /**
   * Assigned in createManagedComponent before the document-creation listener that updates it is
   * registered.
   */
  private static IEventOccurrenceCounter s_documentCreationCounter;
  
  /**
   * Constructor
   */
  private ManagedProcess() {

  }

  /**
   * Sets the name for this process
   *
   * @param processName
   *          The name for this process
   */
  public static synchronized void setProcessName(String processName) {
    // Null and empty names are rejected. A later call replaces the name, but a process component
    // already created keeps the name it was built with.
    if (processName == null || processName.length() == 0) {
      throw new IllegalArgumentException("processName cannot be null or an empty string");
    }
    s_processName = processName;
  }

  /**
   * Returns the name of the top-level process.
   *
   * @return The name of the top-level process, or <code>null</code> if the process name has not been set yet.
   */
  public static synchronized String getProcessName() {
    return s_processName;
  }

  /**
   * Creates a managed-component for this process.
   * The managed-component is a top-level component that represents all the management entities of the operating-system
   * process in which this managed component resides.
   *
   * @param description
   *          The description of the process.
   * @return The managed-component for this process.
   */
  public static synchronized IManagedComponent createManagedComponent(ILocalizableString description) {
    return createManagedComponent("OSProcess", description);
  }

  /**
   * Creates a managed-component for this process of the given type.
   * The managed-component is a top-level component that represents all the management entities of the operating-system
   * process in which this managed component resides.
   *
   * @param type
   *          The type of the process.
   * @param description
   *          The description of the process.
   * @return The managed-component for this process.
   */
  public static synchronized IManagedComponent createManagedComponent(String type, ILocalizableString description) {
    // The description is localized once, in the management locale, at creation time.
    return createManagedComponent(type, description.getMessage(ManagedComponent.getManagementLocale()));
  }

  /**
   * Creates a managed-component for this process.
   * The managed-component is a top-level component that represents all the management entities of the operating-system
   * process in which this managed component resides.
   *
   * @param description
   *          The description of the process.
   * @return The managed-component for this process.
   */
  public static synchronized IManagedComponent createManagedComponent(String description) {
    return createManagedComponent("OSProcess", description);
  }

  /**
   * Creates a managed-component for this process of the given type.
   * The managed-component is a top-level component that represents all the management entities of the operating-system
   * process in which this managed component resides.
   *
   * @param type
   *          The type of the managed-component.
   * @param description
   *          The description of the process.
   * @return The managed-component for this process.
   */
  public static synchronized IManagedComponent createManagedComponent(String type, String description) {
    // The name must be set first, and only one process component may exist. createRootComponent
    // also fails if any root was already created through the factory.
    if (s_processName == null) {
      throw new IllegalStateException("Process name has not been set");
    }
    if (s_processComponent != null) {
      throw new IllegalStateException("Process is already created");
    }
    // The factory rejects a null implementation object. The operations below still target static
    // methods via ManagedProcess.class.
    s_processComponent = ManagedComponentFactory.createRootComponent(type, s_processName, description,
        new ManagedProcess());

    // Legacy properties under the "WCPProp:" prefix are read through the WCP properties provider.
    s_processComponent.addLegacyPropertyProvider(WCPPropertiesLegacySettingProvider.PREFIX,
        new WCPPropertiesLegacySettingProvider());

    // The first argument is the attribute name and the third is the property read from the given
    // class. For example, "numOfNOMDocuments" exposes Document's "totalNumDocuments".
    s_processComponent.createPropertyBasedValueCounter("numOfNOMDocuments",
        "Current number of NOM documents", "totalNumDocuments", Document.class);

    s_processComponent.createPropertyBasedValueCounter("numOfNOMNodes", "Current number of NOM nodes",
        "totalNumNodes", Document.class);

    s_processComponent.createPropertyBasedValueCounter("numOfXPathObjects", Messages.NUM_XPATH_OBJECTS,
    	    "totalXPathObjects", XPath.class);
    
    s_processComponent.createPropertyBasedValueCounter("numOfXPathExpressionObjects", Messages.NUM_XPATH_EXPRESSION_OBJECTS,
    	        "totalXPathExpressionObjects", XPath.class);
    
    s_processComponent.createPropertyBasedValueCounter("totalCPUTime",
        "The number of milliseconds the process has been running per cpu.", "totalCpuTime", Native.class);
        
    s_processComponent.createPropertyBasedValueCounter("residentMemoryUsage",
            "The number of bytes the process has allocated in resident memory", "residentMemoryUsage",
            Native.class);

    s_processComponent.createPropertyBasedValueCounter("virtualMemoryUsage",
        "The number of bytes the process has allocated in virtual memory", "virtualMemoryUsage", Native.class);

    s_processComponent.createPropertyBasedValueCounter("totalNOMMemory",
        "The number of bytes the process has allocated for NOM", "totalMemory", Document.class);

    s_processComponent.createPropertyBasedValueCounter("totalNOMNodesMemory",
        "The total memory used by all XML Nodes across all NOM Document instances in this process",
        "totalNodesMemory", Document.class);

    // EVENT_OCCURRENCE_COUNTER is expected to produce an IEventOccurrenceCounter, hence the cast.
    // It is assigned before the listener below is registered, so the listener never sees null.
    s_documentCreationCounter = (IEventOccurrenceCounter)s_processComponent.createPerformanceCounter("NOMDocumentCreation",
    	"The frequency of NOM Document creation", CounterFactory.EVENT_OCCURRENCE_COUNTER);
    
    // A null parameter array defines an operation with no parameters.
    s_processComponent.defineOperation("setNOMLeakInfoBaseline",
        "Set a baseline on the number of existing NOM nodes", "setLeakInfoBaseline", Document.class, null, OperationImpact.ACTION);

    // newTreesThreshold defaults to 1, with an allowed range of 0 to Integer.MAX_VALUE.
    s_processComponent.defineOperation("getNOMLeakInfo",
        "Get information on leaking NOM nodes since the last baseline", "getLeakInfo", Document.class,
        new IParameterDefinition[] { new ParameterDefinition("newTreesThreshold",
            "A document with less new trees than this threshold, is not reported", new Integer(1), new Integer(0),
            new Integer(Integer.MAX_VALUE)) }, OperationImpact.INFO);

    s_processComponent.defineOperation("clearNOMLeakInfoBaseline",
        "Clear the NOM leak info baseline; this releases all related resources and stops collecting related debug information.",
        "clearLeakInfoBaseline", Document.class, null, OperationImpact.ACTION);
    
    // These operations invoke the static methods of the same names below. Renaming resetCounter,
    // setCounterMAWLength or setCounterMAWSlots breaks them.
    s_processComponent.defineOperation("resetCounter",
        "Reset the specified counter on the specified managed component. Can use '*' for component and/or counter",
        "resetCounter", ManagedProcess.class,
        new IParameterDefinition[] {
            new ParameterDefinition("componentName", "The name of the component. Use '*' for all components.", "*"),
            new ParameterDefinition("counterName", "The name of the counter. Use '*' for all counters.", "*") },
        OperationImpact.ACTION);

    // Window length defaults to 5000 ms, with a minimum of 1 ms.
    s_processComponent.defineOperation("setCounterMAWLength",
        "Sets the moving average window length (in milliseconds) of the given counter(s) of the given component(s)",
        "setCounterMAWLength", ManagedProcess.class,
        new IParameterDefinition[] {
            new ParameterDefinition("componentName", "The name of the component. Use '*' for all components.", "*"),
            new ParameterDefinition("counterName", "The name of the counter. Use '*' for all counters.", "*"), 
            new ParameterDefinition("windowLength", "The length of the moving average window in milliseconds", new Integer(
                ICounterInternal.DEFAULT_MAW_LENGTH), new Integer(1), new Integer(Integer.MAX_VALUE)) }, OperationImpact.ACTION);

    // Slot count defaults to 50, with a range of 2 to 1000. With both defaults, a 5000 ms window
    // is split into 50 slots of 100 ms.
    s_processComponent.defineOperation("setCounterMAWSlots",
        "Sets the number of slots into which the moving average window of the given counter(s) of the given component(s) is to be subdivided.",
        "setCounterMAWSlots", ManagedProcess.class,
        new IParameterDefinition[] {
            new ParameterDefinition("componentName", "The name of the component. Use '*' for all components.", "*"),
            new ParameterDefinition("counterName", "The name of the counter. Use '*' for all counters.", "*"), 
            new ParameterDefinition("numOfSlots", "The number of slots in the moving average window", new Integer(
                ICounterInternal.DEFAULT_NUM_OF_MAW_SLOTS), new Integer(2), new Integer(1000)) }, OperationImpact.ACTION);

    // Registered last and only once, because createManagedComponent can succeed only once. Every
    // NOM Document created afterwards adds one event to the creation counter.
    Document.addDocumentCreationEventListener(new Document._IDocumentCreationEventListener() {

      @Override
      public void _onDocumentCreate() {
        s_documentCreationCounter.addEvent();        
      }        
    });

    return s_processComponent;
  } // createManagedComponent

  /**
   * <p>Resets the specified counter on the specified managed component</p>
   * <p>Can use '*' for component and/or counter</p>
   *
   * @param componentName
   *          The name of the component for which to reset the counter(s). Can use '*' for multiple matches
   * @param counterName
   *          The name of the counter to reset. NOTE: Can use '*' for multiple counter matches.
   */
  public static void resetCounter(String componentName, String counterName) {
    // The value argument is unused for a reset, so 0 is passed.
    doForCounters(COUNTER_OPERATION_RESET, componentName, counterName, 0);
  }

  /**
   * Sets the moving average window length (in milliseconds) of the given counter(s) of the given component(s)
   *
   * @param componentName
   *          The name of the component. Can use '*' for multiple matches
   * @param counterName
   *          The name of the counter. NOTE: Can use '*' for multiple counter matches.
   * @param windowLength
   *          The length of the moving average window
   */
  public static void setCounterMAWLength(String componentName, String counterName, int windowLength) {
    doForCounters(COUNTER_OPERATION_SET_MAW_LENGTH, componentName, counterName, windowLength);
  }

  /**
   * Sets the number of slots into which the moving average window of the given counter(s) of the given component(s) is to
   * be subdivided.
   *
   * @param componentName
   *          The name of the component. Can use '*' for multiple matches
   * @param counterName
   *          The name of the counter. NOTE: Can use '*' for multiple counter matches.
   * @param numOfSlots
   *          The number of slots in the moving average window
   */
  public static void setCounterMAWSlots(String componentName, String counterName, int numOfSlots) {
    doForCounters(COUNTER_OPERATION_SET_NUMBER_OF_MAW_SLOTS, componentName, counterName, numOfSlots);
  }

  /**
   * Performs the given counter-operation for the given components and counters
   *
   * @param counterOperationKind
   *          The kind of operation to perform for the counters of the components. Supported values are one of
   *          COUNTER_OPERATION_RESET, COUNTER_OPERATION_SET_MAW_LENGTH or COUNTER_OPERATION_SET_NUMBER_OF_MAW_SLOTS.
   * @param componentNamePattern
   *          The name of the component(s). Can use '*' for multiple matches
   * @param counterNamePattern
   *          The name of the counter(s). NOTE: Can use '*' for multiple counter matches.
   * @param value
   *          The value to use in case that we are either setting the MAW slots or the MAW length
   */
  private static void doForCounters(int counterOperationKind, String componentNamePattern, String counterNamePattern,
      int value) {
    // Requires createManagedComponent to have run, since s_processComponent is dereferenced
    // directly. Only an exact full-name match selects the process component itself. Any other
    // pattern goes to getSubComponents, and only the returned components are processed.
    if (s_processComponent.getFullName().equals(componentNamePattern)) {
      _doForCounters(s_processComponent, counterNamePattern, counterOperationKind, value);
    } else {
      Collection<IManagedComponent> subComponents = s_processComponent.getSubComponents(componentNamePattern);
      for (IManagedComponent comp: subComponents) {
        _doForCounters(comp, counterNamePattern, counterOperationKind, value);
      }
    }
  } // doForCounters

  /**
   * Performs the given counter-operation on all counters matching the given pattern of the given managed-component
   *
   * @param comp
   *          The managed component for which to perform the requested counter operation
   * @param counterNamePattern
   *          The name or pattern of name of the counter(s) on which to perform the requested operation
   * @param counterOperationKind
   *          The kind of operation to perform for the counters of the components. Supported values are one of
   *          COUNTER_OPERATION_RESET, COUNTER_OPERATION_SET_MAW_LENGTH or COUNTER_OPERATION_SET_NUMBER_OF_MAW_SLOTS.
   * @param value
   *          The MAW length or the number of MAW slots, depending on the operation
   */
  private static void _doForCounters(IManagedComponent comp, String counterNamePattern, int counterOperationKind,
      int value) {
    // The counter pattern may use '*'. An empty result simply does nothing.
    Collection<ICounter> counters = comp.getCounters(counterNamePattern);
    for (ICounter counter: counters) {
      switch (counterOperationKind) {
      case COUNTER_OPERATION_RESET:
        counter.reset();
        break;

      case COUNTER_OPERATION_SET_MAW_LENGTH:
        counter.setMAWLength(value);
        break;
      case COUNTER_OPERATION_SET_NUMBER_OF_MAW_SLOTS:
        counter.setNumberOfMAWSlots(value);
        break;
      // Only reached with a kind other than the three constants above.
      default:
        throw new IllegalArgumentException("Unsupported operation kind: " + counterOperationKind);
      }
    } // for
  } // _doForCounters
}
