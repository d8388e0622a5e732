package com.valmeren.management;

/**
 * Represents an alert definition of a managed component
 *
 */
public interface IAlertDefinition {

  /**
   * Issues an alert of this alert definition with the specified parameters
   * @param sourceException The exception, if any, which is the source of the alert. In case the alert does not refer to an
   * exception instance passs <code>null</code>
   * @param params The parameters for the alert message
   */
  public void issueAlert(Throwable sourceException, Object... params);
}
