package com.valmeren.management;

import com.valmeren.localization.ILocalizableString;
import com.valmeren.localization.IStringResource;
import com.valmeren.management.counters.CounterFactory;
import com.valmeren.management.counters.ICounter;

import java.beans.PropertyDescriptor;
import java.util.Collection;

/**
 * Represents a managed-component.<br>
 * A managed component is the basic unit of management. It can provide management information for any type of object, and it
 * can manage its own sub-objects.<br>
 * <br>
 * Every managed component is represonsible for managing:<br>
 * 1) A list of operations, that can be invoked manually via JMX or via API.<br>
 * 2) A set of performance counters.<br>
 * 3) A set of alerts.<br>
 * 4) A set of manage-able settings.<br>
 * 5) Zero or more managed components that manage the sub-objects of the object that this managed component is managing.<br>
 * <br>
 * In addition, every managed-component has a multi-part name, that represents its location in the managed-component chain. 
 * This name is a "/" delimited set of names. For example, Widget/Foo, might define that:<br>
 * Foo is a sub-component of Widget.<br>
 * <br>
 * Here is a simple example of how to create a managed-component chain:<br>
 * <br>
 * <code>
 * IManagedComponent topMC = ManagedComponentFactory.createRootComponent<br>
 * (<br>
 *   "Widget",<br>
 *   "Widget",<br>
 *   "Top Level Widget",<br>
 *   topWidgetInstance<br>
 * );<br>
 * </code>
 * <br>
 * <code>
 * IManagedComponent subComp = topMC.createSubComponent<br>
 * (<br>
 *   "Foo",<br>
 *   "Foo",<br>
 *   "The Foo Component",<br>
 *   fooComponentImpl<br>
 * );<br>
 * </code>
 *
 */
public interface IManagedComponent {

  /**
   * Creates a standard performance counter
   *
   * @param name
   *          The name of the counter. The name is used to differentiate the counter from other counters defined by this
   *          managed-component.
   * @param description
   *          A description message for the purpose of the counter.
   * @param factory
   *          The counter factory for the counter implementation to counter.
   * @return The counter implementation instance.
   */
  public ICounter createPerformanceCounter(String name, String description, CounterFactory factory);

  /**
   * Creates a standard performance counter
   *
   * @param name
   *          The name of the counter. The name is used to differentiate the counter from other counters defined by this
   *          managed-component.
   * @param description
   *          A localizable description message for the purpose of the counter.
   * @param factory
   *          The counter factory for the counter implementation to counter.
   * @return The counter implementation instance.
   */
  public ICounter createPerformanceCounter(String name, ILocalizableString description, CounterFactory factory);
  /**
   * Creates a property-value based JMX attribute of the given object, that can be used for remote monitoring.
   *
   * Such properties must be simple properties. For example,Integer, Long, Date, etc.
   *
   * @param name
   *          The name of the attribute
   * @param description
   *          The description of the attribute
   * @param propertyName
   *          The name of the property
   * @param object
   *          The object which owns the property
   */
  public void createPropertyBasedValueCounter(String name, String description, String propertyName, Object object);

  /**
   * Creates a property-value based JMX attribute of the given object, that can be used for remote monitoring.
   *
   * Such properties must be simple properties. For example,Integer, Long, Date, etc.
   *
   * @param name
   *          The name of the attribute
   * @param description
   *          The description of the attribute
   * @param propertyName
   *          The name of the property
   * @param object
   *          The object which owns the property
   */
  public void createPropertyBasedValueCounter(String name, ILocalizableString description, String propertyName, Object object);

  /**
   * Creates a property based value counter
   *
   * @param name
   * @param description
   * @param pd
   * @param object
   */
  public void createPropertyBasedValueCounter(String name, String description, PropertyDescriptor pd, Object object);

  /**
   * Creates a property based value counter
   *
   * @param name
   * @param description
   * @param pd
   * @param object
   */
  public void createPropertyBasedValueCounter(String name, ILocalizableString description, PropertyDescriptor pd, Object object);

  /**
   * Creates a settings collection for this managed component, and registers it via the given settings-persistence-handler
   * @param persistenceHandler The persistence handler responsible for providing the operations required for reading and
   * writing settings values form this component.
   * @return The newly created settings collection.
   */
  public ISettingsCollection createSettingsCollection(ISettingsPersistenceHandler persistenceHandler);

  /**
   * Creates a named settings collection for this component, and registers it with this managed component.
   *
   * @param schemaName
   *          The name that identifies this settings collection in the context of this component.
   * @param persistenceHandler
   *          The persistence handler responsible for providing the operations required for reading and writing settings
   *          values form this component.
   * @return The newly created named settings collection.
   */
  public ISettingsCollection createSettingsCollection(String schemaName, ISettingsPersistenceHandler persistenceHandler);

  /**
   * Creates a sub-component of this managed component.
   *
   * @param type
   *          The type of the component to be created
   * @param name
   *          The name of the new sub-component
   * @param description
   *          A user-friendly description of the new sub-component.
   * @param componentImpl
   *          The managed object implementation instance.
   * @return The created sub-component instance.
   */
  public IManagedComponent createSubComponent(String type, String name, String description, Object componentImpl);

  /**
   * Creates a sub-component of this managed component.
   *
   * @param type
   *          The type of the component to be created
   * @param name
   *          The name of the new sub-component
   * @param description
   *          A user-friendly description of the new sub-component
   * @param componentImpl
   *          The managed object implementation instance.
   * @return The created sub-component instance.
   */
  public IManagedComponent createSubComponent(String type, String name, ILocalizableString description, Object componentImpl);

  /**
   * Returns the component implementation object of this managed component.
   *
   * @return The component implementation object of this managed component.
   */
  public Object getComponentImpl();

  /**
   * Returns the component name of this managed component.
   *
   * @return The component name of this managed component.
   */
  public String getName();

  /**
   * Returns the hierarchy path in the managed-component chain of this managed component.<br>
   * The returned path is a "/" delimited list of managed component names, such as:<br>
   * <br>
   *
   * <code>ROOT/AMQ/Broker</code>
   *
   * @return The hierarchy path in the managed-component chain of this managed component.
   */
  public String getFullName();

  /**
   * Returns the parent of this managed component.
   *
   * @return The parent of this managed component, or <code>null</code> if this managed component has no parent (i.e. a
   *         root-component)
   */
  public IManagedComponent getParent();

  /**
   * Returns the default settings-collection of this managed component.
   *
   * @return The default settings-collection of this managed component.
   */
  public ISettingsCollection getSettingsCollection();

  /**
   * Returns the named settings-collection of this managed component.
   *
   * @param schemaName
   *          The name the identifies the settings-collection within the context of this managed-component.
   * @return The named settings-collection of this managed component.
   */
  public ISettingsCollection getSettingsCollection(String schemaName);
  
  /**
   * Returns the the setting value for the given setting name.
   * @param settingName The name of the setting
   * @return The value of the requested setting
   */
  public Object getSettingValue(String settingName);
  
  /**
   * Adds a provider of legacy setting values for this managed component, having the given prefix.
   *
   * @param settingsPrefix The property name prefix that identifies the legacy-settings-provider
   * @param legacySettingProvider The provider of legacy setting values
   */
  public void addLegacyPropertyProvider(String settingsPrefix, ILegacySettingProvider legacySettingProvider);

  /**
   * Registers this managed component and all of its sub-components for management.<br>
   */
  public void registerComponentTree();

  /**
   * Unregisters this managed component, and all of its sub-components from management.
   */
  public void unregisterComponentTree();

  /**
   * Returns all the sub-components of this managed component.
   *
   * @return All the sub-components of this managed component.
   */
  public Collection<IManagedComponent> getSubComponents();

  /**
   * Returns all the sub-components of this managed component by path.
   *
   * @param componentPath
   *          The relative path to the components.
   * @return All the sub-components of this managed component by path.
   */
  public Collection<IManagedComponent> getSubComponents(String componentPath);

  /**
   * Returns the counters of this managed component that match the given pattern.
   *
   * @param counterNamePattern
   *  The counter name, or part of name, using the '*' char to match multiple counters.
   *
   * @return The matching counters of this managed component
   */
  public Collection<ICounter> getCounters(String counterNamePattern);

  /**
   * Defines an operation in the context of the requested managed component.
   * <br>
   *
   * @param name
   *          The name of the operation.
   * @param description
   *          The description of the operation.
   * @param operation
   *          The name of the method to invoke.
   * @param operationRootObject
   *          The root object for the operation.
   * @param parameterInfos
   *          An array of ParameterDefinition instances that represent the parameters for the operation.
   * @param impact
   *          An indication of the impact of the manually performing this operation via JMX.
   */
  public void defineOperation(String name, String description, String operation, Object operationRootObject,
      IParameterDefinition[] parameterInfos, OperationImpact impact);

  /**
   * Defines an operation in the context of the requested managed component.
   * <br>
   *
   * @param name
   *          The name of the operation.
   * @param description
   *          The localizable description of the operation.
   * @param operation
   *          The name of the method to invoke.
   * @param operationRootObject
   *          The root object for the operation.
   * @param parameterInfos
   *          ParameterDefinition instances that represent the parameters for the operation.
   * @param impact
   *          An indication of the impact of the manually performing this operation via JMX.
   */
  public void defineOperation(String name, ILocalizableString description, String operation, Object operationRootObject,
      OperationImpact impact, IParameterDefinition... parameterInfos);

  /**
   * Defines a managed-component alert.
   *
   * @param alertLevel
   *          The level of the alert.
   * @param message
   *          The alert message.
   * @param description
   *          The description of the alert message.
   * @return The defined alert instance.
   */
  public IAlertDefinition defineAlert(AlertLevel alertLevel, IStringResource message, IStringResource description);

  /**
   * Defines a problem for a managed component
   *
   * @param title
   *          The title of the problem
   * @param description
   *          The description of the problem
   * @param cause
   *          The cause of the problem
   * @param resolution
   *          The resolution steps for the problem
   * @return The problem definition instance.
   */
  public IProblemDefinition defineProblem(IStringResource title, IStringResource description, IStringResource cause,
      IStringResource resolution);
}
