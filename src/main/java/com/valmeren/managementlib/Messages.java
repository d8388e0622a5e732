/*
 * Gathers the management library's localizable messages as static constants. Each is fetched once
 * by key from a single named message set when the class is initialized, so callers share these
 * instances instead of looking the keys up themselves.
 */
package com.valmeren.managementlib;

import com.valmeren.localization.message.Message;
import com.valmeren.localization.message.MessageSet;

/** 
 * Message definitions of the management library.
 */
public class Messages
{

	/**
	 * Must stay declared before every other field: static initializers run in source order, so a
	 * field placed above it would call getMessage on a null reference and class initialization
	 * would fail.
	 */
	public static final MessageSet MESSAGE_SET = MessageSet.getMessageSet("Cordys.ManagementLib.Messages");

	/**
	 * Keys with the counterValueDescr prefix describe counter readings, and each constant's name
	 * is its key split into upper-case words.
	 */
	public static final Message COUNTER_VALUE_DESCR_NAME = MESSAGE_SET.getMessage("counterValueDescrName");

	public static final Message COUNTER_VALUE_DESCR_LAST_VALUE = MESSAGE_SET.getMessage("counterValueDescrLastValue");

	public static final Message COUNTER_VALUE_DESCR_NUM_OCCURRENCES = MESSAGE_SET.getMessage("counterValueDescrNumOccurrences");

	public static final Message COUNTER_VALUE_DESCR_EVENTS_PER_SEC = MESSAGE_SET.getMessage("counterValueDescrEventsPerSec");

	public static final Message NUM_XPATH_EXPRESSION_OBJECTS = MESSAGE_SET.getMessage("numXPathExpressionObjects");

	public static final Message NUM_XPATH_OBJECTS = MESSAGE_SET.getMessage("numXPathObjects");

	public static final Message COUNTER_VALUE_DESCR_AVERAGE = MESSAGE_SET.getMessage("counterValueDescrAverage");

	public static final Message COUNTER_VALUE_DESCR_MINIMUM = MESSAGE_SET.getMessage("counterValueDescrMinimum");

	public static final Message COUNTER_VALUE_DESCR_MAXIMUM = MESSAGE_SET.getMessage("counterValueDescrMaximum");

	public static final Message COUNTER_VALUE_DESCR_STANDARD_DEVIATION = MESSAGE_SET.getMessage("counterValueDescrStandardDeviation");

	public static final Message COUNTER_VALUE_DESCR_TOTAL_VALUE_SINCE_RESET = MESSAGE_SET.getMessage("counterValueDescrTotalValueSinceReset");

	/**
	 * Each constant is resolved by the string passed to getMessage, so renaming a constant leaves
	 * the key it loads unchanged.
	 */
	public static final Message BDP_CONNECTOR_DESCRIPTION = MESSAGE_SET.getMessage("bdpConnectorDescription");

	public static final Message EJB_CALL_CONNECTOR_DESCRIPTION = MESSAGE_SET.getMessage("ejbCallConnectorDescription");

	public static final Message MAIL_CONNECTOR_DESCRIPTION = MESSAGE_SET.getMessage("mailConnectorDescription");

	public static final Message EVENT_SERVICE_CONNECTOR_DESCRIPTION = MESSAGE_SET.getMessage("eventServiceConnectorDescription");

	public static final Message FTP_CONNECTOR_DESCRIPTION = MESSAGE_SET.getMessage("ftpConnectorDescription");

}
