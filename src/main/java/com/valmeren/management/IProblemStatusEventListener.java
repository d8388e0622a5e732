/*
 * Callback through which a problem resolver reports whether its resolution attempt succeeded.
 */
package com.valmeren.management;

public interface IProblemStatusEventListener {
  
  public void notifyResolved(Object... resolveArgs);
  
  /**
   * Reports failure, with the interval to wait before retrying resolution.
   */
  public void notifyNotResolved(long retryResolveInterval);
}
