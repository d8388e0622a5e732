package com.valmeren.management;

/**
 * Represents a problem definition of a managed component
 *
 */
public interface IProblemDefinition {

  /**
   * Raises a new problem if another problem with the same ID is not already active.
   *
   * @param resolver
   *          optional resolver of the problem
   * @param resolveInterval
   *          the millis for the interval to wait before a resolve is attempted
   * @param sourceException
   *          The exception, if any, which is the source of the problem. In case the alert does not refer to an exception pass
   *          <code>null</code>
   * @param params
   *          The parameters for the alert message
   * @return true if the new problem instance was raised, false if the corresponding problem is already active
   */
  public boolean raiseProblem(IProblemResolver resolver, long resolveInterval, Throwable sourceException, Object... params);
}
