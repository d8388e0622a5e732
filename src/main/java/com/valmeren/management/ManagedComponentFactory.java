package com.valmeren.management;

import com.valmeren.management.internal.IInitializationHook;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.management.MalformedObjectNameException;

/**
 * A factory for creating ManagedComponent instances.
 */
public class ManagedComponentFactory {

  /**
   * At most one root per process. It is set once here and never cleared by this class.
   */
  private static IManagedComponent s_rootComponent;

  /**
   * Created lazily on the first hook. It is only touched inside the synchronized methods.
   */
  private static List<IInitializationHook> s_initHooks;

  /**
   * Constructor
   */
  private ManagedComponentFactory() {

  }

  /**
   * Creates a new top-level component.<br>
   * A top-level component is the root node of a managed-components chain.
   *
   * @param type
   *          The type of the component to be created
   * @param name
   *          The name of the component.
   * @param description
   *          The user-friendly description of the new component.
   * @param componentImpl
   *          The component implementation instance.
   * @return The created managed-component instance.
   */
  public static synchronized IManagedComponent createRootComponent(String type, String name, String description,
      Object componentImpl) {
    // A second call fails, so an existing root is never replaced.
    if (s_rootComponent != null) {
      throw new IllegalStateException("Root component is already created");
    }
    // Validation runs before assignment, so a rejected name or null impl leaves no root and
    // creation can be retried.
    ManagedComponent.validateName(name);
    if (componentImpl == null) {
      throw new IllegalArgumentException("componentImpl cannot be null");
    }
    try {
      // A null parent makes this the root. The checked introspection and object-name failures are
      // rethrown unchecked.
      s_rootComponent = new ManagedComponent(type, name, description, componentImpl, null);
    } catch (IntrospectionException ex) {
      throw new ManagedComponentException(ex);
    } catch (MalformedObjectNameException ex) {
      throw new ManagedComponentException(ex);
    }
    // Hooks run after the root is assigned and under the class lock. A hook added at the same
    // moment is either in the list already or is run by _addInitializationHook, so each hook runs
    // exactly once.
    if (s_initHooks != null) {
      Iterator<IInitializationHook> iter = s_initHooks.iterator();
      while (iter.hasNext()) {
        IInitializationHook initHook = iter.next();
        initHook._doInitialization(s_rootComponent);
      }
    }
    return s_rootComponent;
  } // createRootComponent

  /**
   * Returns the root component of this process.<br>
   * This is the root level component in the managed-component chain.
   * @return The root component of this process or <code>null</code> if the root component has not been created yet.
   */
  public static IManagedComponent getRootComponent() {
    return s_rootComponent;
  } // getRootComponent

  /**
   * Adds a managed-component initialization hook, so that the managed component can perform additional initialization when
   * the root managed-component is created.
   * <br>
   *
   * @param initHook
   *          The initialization hook to add.
   */
  public static synchronized void _addInitializationHook(IInitializationHook initHook) {
    // Null is rejected up front rather than failing later when hooks are run.
    if (initHook == null) {
      throw new NullPointerException("initHook cannot be null");
    }
    if (s_initHooks == null) {
      s_initHooks = new ArrayList<IInitializationHook>();
    }
    s_initHooks.add(initHook);
    // This branch runs hooks added after the root exists, because the loop in createRootComponent
    // has already finished.
    if (s_rootComponent != null) {
      // The root component already exists, so run the late added hook right away.
      initHook._doInitialization(s_rootComponent);
    }
  }
}
