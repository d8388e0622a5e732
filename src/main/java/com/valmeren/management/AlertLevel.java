package com.valmeren.management;

import com.valmeren.util.logger.Severity;

/**
 * The level of an alert definition.<br>
 * The alert level determines the logging severity with which the alert system logs a particular alert instance.<br>
 * Only pre-defined alert levels can be used.
 * <br>
 *
 */
public class AlertLevel {

  /**
   * The alert-message is for an error.
   */
  public static final AlertLevel ERROR = new AlertLevel(Severity.ERROR);

  /**
   * The alert-message is for a warning.
   */
  public static final AlertLevel WARNING = new AlertLevel(Severity.WARN);

  /**
   * The alert-message is for informational purposes only.
   */
  public static final AlertLevel INFORMATIONAL = new AlertLevel(Severity.INFO);

  private final Severity m_severity;
  /**
   * Private, so ERROR, WARNING and INFORMATIONAL are the only instances, and each maps to exactly
   * one logger severity.
   */
  private AlertLevel(Severity severity) {
    m_severity = severity;
  }

  Severity getSeverity() {
    return m_severity;
  }
}
