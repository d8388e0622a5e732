package com.valmeren.management;

/**
 * A problem-resolver is an object that is used to automatically resolve an active problem
 *
 */
public interface IProblemResolver {

  /**
   * Attempts an automatic resolution of a problem.
   * @param resolutionListener The listener which is used to notify whether the problem was resolved.
   */
  public void resolveProblem(IProblemStatusEventListener resolutionListener);
} // interface IProblemResolver
