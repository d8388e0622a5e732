package com.valmeren.management;

import com.valmeren.localization.IStringResource;
import com.valmeren.localization.StringFormatter;

import javax.management.Notification;

/**
 * An alert definition is a discrete alertable condition<br>
 * Alert definitions are associated with a {@link ManagedComponent managed component}, from which they can be issued.
 * <br>
 * An alert definitions consists of:<br>
 * 1) A message, which describes the condition of the alert.<br>
 * 2) A user-friendly description of the alert, explaining what it means.<br>
 * 3) An AlertLevel.<br>
 * <br>
 * When an instance of an alert from this definition is issued, the following happens:<br>
 * 1) A JMX notification, whose type is the fully qualified resource ID of the message, is sent.<br>
 * 2) The AlertSystem logs the alert.<br>
 */
class AlertDefinition implements IAlertDefinition {

  /**
   * Passed as the caller class name when an alert is issued through the public issueAlert, so the
   * logger receives this class's name rather than a name chosen by the caller.
   */
  private static final String FQCN = AlertDefinition.class.getName();
  private final ManagedComponent m_managedComponent;
  private final AlertLevel m_level;
  private final IStringResource m_message;
  private final IStringResource m_description;

  /**
   * Constructor
   *
   * @param mc
   *          The managed component to which this definition belongs.
   * @param level
   *          The alert level.
   * @param message
   *          The alert message.
   * @param description
   *          The description of the alert definition.
   */
  AlertDefinition(ManagedComponent mc, AlertLevel level, IStringResource message, IStringResource description) {
    m_managedComponent = mc;
    m_level = level;
    m_message = message;
    m_description = description;
  }

  /**
   * Issues an alert of this alert definition with the specified arguments.
   *
   * @param t
   *          This is throwable that describes the kind of exception, and the
   *          stack-trace of the exception.
   * @param args
   *          The alert arguments
   */
  public void issueAlert(Throwable t, Object... args) {
    // Public entry point. Package code that needs a different caller name reported uses the
    // three-argument overload directly.
    issueAlert(FQCN, t, args);
  }

  /**
   * Issues alert
   *
   * @param callerFQCN
   *          The fully qualified class name of the caller.
   * @param t
   *          The throwable representing the exception that describes the alert
   *          condition
   * @param args
   *          The arguments to the alert.
   */
  void issueAlert(String callerFQCN, Throwable t, Object[] args) {
    // The sequence number is fetched once and used for both the JMX notification and the logged
    // alert, so the two can be matched by the same number.
    long sequenceNumber = m_managedComponent.getNotificationSequenceNumber();
    // The notification type is the message's fully qualified resource ID. The text is the message
    // formatted with args in the management locale. It is sent before the alert is logged.
    m_managedComponent.sendNotification(new Notification(m_message.getFullyQualifiedResourceID(),
        m_managedComponent.getObjectName(), sequenceNumber, System.currentTimeMillis(), StringFormatter.format(ManagedComponent
            .getManagementLocale(), m_message, args)));
    // Logs the raw message resource and unformatted args, not the text formatted for the
    // notification.
    AlertSystem.issueAlert(callerFQCN, m_managedComponent, sequenceNumber, m_level, t, m_message, args);
  }

  /**
   * Returns the alert-definition's message
   *
   * @return The alert-definition's message
   */
  IStringResource getMessage() {
    return m_message;
  }

  /**
   * Returns the alert-definition's description
   *
   * @return The alert-definition's description
   */
  IStringResource getDescription() {
    return m_description;
  }

}
