package com.valmeren.management;

import com.valmeren.localization.IStringResource;
import com.valmeren.util.logger.CordysLogger;
import com.valmeren.util.logger.internal.AlertMessage;

/**
 * The alert system for the management library.<br>
 * The alert system logs the issued alert instances.
 */
class AlertSystem {

  /**
   * Never instantiated; only the static issueAlert is used.
   */
  private AlertSystem() {

  }

  /**
   * Issues an alert
   *
   * @param callerFQCN
   *          The fully qualified class name of the caller.
   * @param mc
   *          The managed component from which the alert is being issued.
   * @param notificationSequenceNumber
   *          The sequence number of the corresponding JMX notification.
   * @param level
   *          The level of the issued alert.
   * @param t
   *          A throwable instance describing the alert condition.
   * @param message
   *          The alert message.
   * @param args
   *          The arguments for the alert message.
   */
  static void issueAlert(String callerFQCN, IManagedComponent mc, long notificationSequenceNumber, AlertLevel level,
      Throwable t, IStringResource message, Object[] args) {
    // Wraps the component, sequence number, message resource and unformatted args, so the log
    // entry carries the same sequence number as the JMX notification.
    AlertMessage alertMessage = new AlertMessage(mc, notificationSequenceNumber, message, args);
    CordysLogger logger = CordysLogger.getCordysLogger(AlertSystem.class);
    // The throwable may be null when the alert has no source exception.
    logger._log(callerFQCN, level.getSeverity(), t, alertMessage);
  }
}
