package com.valmeren.localization.message.internal;

import com.valmeren.localization.message.Message;
import com.valmeren.localization.message.MessageSet;

/**
 * <code>Messages</code> holds the messages of the Integrator message bundle.
 */
public class Messages
{
    /**
     * Cache the shortcut to this bundle.
     */
    public static final MessageSet MESSAGE_SET = MessageSet.getMessageSet("Cordys.Integrator.Messages");

    /**
     * The Name of the error message for the Status of Start Monitor.
     */
    public static final Message MONITOR_START_ERROR_LDAP_FAILURE = MESSAGE_SET
            .getMessage("monitorStartErrorLdapFailure");

    /**
     * The message for the ERROR, at the time of Monitor startup is unable to read some of the Attributes for Master or
     * Self from the directory services.
     */
    public static final Message MONITOR_START_ERROR_LDAP_FAILURE_DESC = MESSAGE_SET
            .getMessage("monitorStartErrorLdapFailureDesc");

    /**
     * The Name of the error message for the Status of Start Monitor.
     */
    public static final Message MONITOR_START_ERROR_SYNCUP_FAILURE = MESSAGE_SET
            .getMessage("monitorStartErrorSyncupFailure");

    /**
     * The message for the ERROR, at the time of Monitor startup is unable to connect to the other instances of Content
     * Stores to sync up.
     */
    public static final Message MONITOR_START_ERROR_SYNCUP_FAILURE_DESC = MESSAGE_SET
            .getMessage("monitorStartErrorSyncupFailureDesc");

    /**
     * The Name of the error message for the Status of Start Monitor.
     */
    public static final Message MONITOR_START_ERROR_BOOTSTRAP_FAILURE = MESSAGE_SET
            .getMessage("monitorStartErrorBootstrapFailure");

    /**
     * The message for the ERROR, at the time of Monitor startup is failed to write default configuration for Content
     * Stores schema that is being used by the current instance.
     */
    public static final Message MONITOR_START_ERROR_BOOTSTRAP_FAILURE_DESC = MESSAGE_SET
            .getMessage("monitorStartErrorBootstrapFailureDesc");

    /**
     * The Name of the error message for the Status of Start Monitor is unable to read/write entry from/to LDAP.
     */
    public static final Message MONITOR_START_ERROR_ENTRY_NOT_IN_LDAP = MESSAGE_SET
            .getMessage("monitorStartErrorEntryNotInLdap");

    /**
     * The message for the ERROR, at the time of Monitor startup IsNewRing attribute of the entry is not found in LDAP or
     * self entry is not present in LDAP.
     */
    public static final Message MONITOR_START_ERROR_ENTRY_NOT_IN_LDAP_DESC = MESSAGE_SET
            .getMessage("monitorStartErrorEntryNotInLdapDesc");

    /**
     * The Name of the error message for the Status of Start Monitor is unable to initialize the LDAP processor.
     */
    public static final Message MONITOR_START_ERROR_LDAP_PROCESSOR_FAILURE = MESSAGE_SET
            .getMessage("monitorStartErrorLdapProcessorFailure");

    /**
     * The message for the ERROR, at the time of Monitor startup is unable to initialize the LDAP processor, the Attempt
     * is to read information about the complete Content Store schema that is being used currently.
     */
    public static final Message MONITOR_START_ERROR_LDAP_PROCESSOR_FAILURE_DESC = MESSAGE_SET
            .getMessage("monitorStartErrorLdapProcessorFailureDesc");

    /**
     * The Name of the error message for the Status of Start Monitor when an exception occurred.
     */
    public static final Message MONITOR_START_ERROR_EXCEPTION_OCCURED = MESSAGE_SET
            .getMessage("monitorStartErrorExceptionOccured");

    /**
     * The message for the ERROR, at the time of Monitor startup is Failed to read some of the attributes from XML Store.
     */
    public static final Message MONITOR_START_ERROR_EXCEPTION_OCCURED_DESC = MESSAGE_SET
            .getMessage("monitorStartErrorExceptionOccuredDesc");

    /**
     * The Name of the error message for the Status of Start Monitor is unable to read the license key from LDAP.
     */
    public static final Message MONITOR_START_ERROR_LICENSEKEY_READ_LDAP_FAILURE = MESSAGE_SET
            .getMessage("monitorStartErrorLicensekeyReadLdapFailure");

    /**
     * The message for the ERROR, for licensing , at the time of Monitor startup is unable to read/write the license key
     * from/to XML store .
     */
    public static final Message MONITOR_START_ERROR_LICENSEKEY_READ_LDAP_FAILURE_DESC = MESSAGE_SET
            .getMessage("monitorStartErrorLicensekeyReadLdapFailureDesc");

    /**
     * The Name of the error message for the Status of Start Monitor with an invalid license.
     */
    public static final Message MONITOR_START_ERROR_LICENSE_INVALID = MESSAGE_SET
            .getMessage("monitorStartErrorLicenseInvalid");

    /**
     * The message for the ERROR,for licensing, at the time of Monitor startup the license key found valid but he key is
     * marked not valid by XML Store.
     */
    public static final Message MONITOR_START_ERROR_LICENSE_INVALID_DESC = MESSAGE_SET
            .getMessage("monitorStartErrorLicenseInvalidDesc");

    /**
     * The Name of the error message for the Status of Start Monitor is failed to read the license key.
     */
    public static final Message MONITOR_START_ERROR_LICENSEKEY_READ_FAILURE = MESSAGE_SET
            .getMessage("monitorStartErrorLicensekeyReadFailure");

    /**
     * The message for the ERROR, at the time of Monitor startup is failed to read the license key.
     */
    public static final Message MONITOR_START_ERROR_LICENSEKEY_READ_FAILURE_DESC = MESSAGE_SET
            .getMessage("monitorStartErrorLicensekeyReadFailureDesc");

    /**
     * The Name of the error message for the Status of SOAP connector is unable to read/write entry from/to LDAP.
     */
    public static final Message SOAP_PROCESSOR_FAILURE = MESSAGE_SET.getMessage("soapProcessorFailure");

    /**
     * The message for the ERROR, at the time of SOAP connector startup is unable to initialize the LDAP processor, that
     * can read information about Content Store configuration.
     */
    public static final Message SOAP_PROCESSOR_FAILURE_DESC = MESSAGE_SET.getMessage("soapProcessorFailureDesc");

    /**
     * The Name of the error message for the Status of a failed sync up with a new ring.
     */
    public static final Message SYNCUP_NEWRING_FAILURE = MESSAGE_SET.getMessage("syncupNewringFailure");

    /**
     * The message for the ERROR, at the time of senses a new instance alive, it syncs up by writing the appropriate
     * localID.
     */
    public static final Message SYNCUP_NEWRING_FAILURE_DESC = MESSAGE_SET.getMessage("syncupNewringFailureDesc");

    /**
     * The name of the error message for the status of LDAP connection failure.
     */
    public static final Message LDAP_CONNECTION_FAILURE = MESSAGE_SET.getMessage("ldapConnectionFailure");

    /**
     * This is the message for the ERROR, when connection between LDAP server and components like monitor, processor,
     * SOAP processor, failed.
     */
    public static final Message LDAP_CONNECTION_FAILURE_DESC = MESSAGE_SET.getMessage("ldapConnectionFailureDesc");

    /**
     * The name of the error message for the status of Database connection failure.
     */
    public static final Message DATABASE_CONNECTION_FAILURE = MESSAGE_SET.getMessage("databaseConnectionFailure");

    /**
     * This is the message for the ERROR, when connection between external databases and Integrator connectors failed.
     */
    public static final Message DATABASE_CONNECTION_FAILURE_DESC = MESSAGE_SET
            .getMessage("databaseConnectionFailureDesc");

    /**
     * The name of the error message for the status of Directory connection failure.
     */
    public static final Message DIRECTORY_CONNECTION_FAILURE = MESSAGE_SET.getMessage("directoryConnectionFailure");

    /**
     * This is the message for the ERROR, when connection between directories and Integrator connectors failed.
     */
    public static final Message DIRECTORY_CONNECTION_FAILURE_DESC = MESSAGE_SET
            .getMessage("directoryConnectionFailureDesc");

    /**
     * The name of the information message for the status of an established Directory connection.
     */
    public static final Message DIRECTORY_CONNECTION_ESTABLISHED = MESSAGE_SET
            .getMessage("directoryConnectionEstablished");

    /**
     * This is the message for the confirmation, when connection between directories and Integrator connectors is
     * established back.
     */
    public static final Message DIRECTORY_CONNECTION_ESTABLISHED_DESC = MESSAGE_SET
            .getMessage("directoryConnectionEstablishedDesc");

    /**
     * The name of the error message for the status of WEB application.
     */
    public static final Message WEB_APPLICATION_FAILURE = MESSAGE_SET.getMessage("webApplicationFailure");

    /**
     * This is the message for the ERROR, when a connection between web application servers and Integrator connectors
     * failed.
     */
    public static final Message WEB_APPLICATION_FAILURE_DESC = MESSAGE_SET.getMessage("webApplicationFailureDesc");

    /**
     * The name of the error message for the status of MAIL server connection failure.
     */
    public static final Message MAIL_SERVER_CONNECTION_FAILURE = MESSAGE_SET
            .getMessage("mailServerConnectionFailure");

    /**
     * This is the message for the ERROR, when connection between mail servers and FPC connectors is failed.
     */
    public static final Message MAIL_SERVER_CONNECTION_FAILURE_DESC = MESSAGE_SET
            .getMessage("mailServerConnectionFailureDesc");

    /**
     * The Name of the error message for the Status of FPC Processor is unable to read/write entry from/to LDAP.
     */
    public static final Message PROCESSOR_START_ERROR_LICENSEKEY_READ_LDAP_ERROR = MESSAGE_SET
            .getMessage("processorStartErrorLicensekeyReadLdapError");

    /**
     * The message for the ERROR, at the time of startup is unable to read/write the license key from/to LDAP.
     */
    public static final Message PROCESSOR_START_ERROR_LICENSEKEY_READ_LDAP_ERROR_DESC = MESSAGE_SET
            .getMessage("processorStartErrorLicensekeyReadLdapErrorDesc");

    /**
     * The Name of the error message for the Status of FPC Processor having an invalid license.
     */
    public static final Message PROCESSOR_START_ERROR_LICENSE_INVALID = MESSAGE_SET
            .getMessage("processorStartErrorLicenseInvalid");

    /**
     * The message for the ERROR, at the time of start the big disk FTP , if the keys are found valid but the license
     * validation is failed.
     */
    public static final Message PROCESSOR_START_ERROR_LICENSE_INVALID_DESC = MESSAGE_SET
            .getMessage("processorStartErrorLicenseInvalidDesc");

    /**
     * The Name of the error message for the Status of FPC Processor is failed to read the license key.
     */
    public static final Message PROCESSOR_START_ERROR_LICENSEKEY_READ_ERROR = MESSAGE_SET
            .getMessage("processorStartErrorLicensekeyReadError");

    /**
     * The message for the ERROR, at the time of startup is Failed to read the license key.
     */
    public static final Message PROCESSOR_START_ERROR_LICENSEKEY_READ_ERROR_DESC = MESSAGE_SET
            .getMessage("processorStartErrorLicensekeyReadErrorDesc");

    /**
     * The Name of the error message for the Status of FPC Processor is failed to read some of the attributes from
     * applications or Integrator.
     */
    public static final Message PROCESSOR_START_ERROR_EXCEPTION_OCCURED = MESSAGE_SET
            .getMessage("processorStartErrorExceptionOccured");

    /**
     * The message for the ERROR, at the time of startup is Failed to read some of the attributes from applications or
     * Integrator to process FPC activities.
     */
    public static final Message PROCESSOR_START_ERROR_EXCEPTION_OCCURED_DESC = MESSAGE_SET
            .getMessage("processorStartErrorExceptionOccuredDesc");

    /**
     * The Name of the error message for the Status of FPC Processor is unable to connect to Big Disk FTP.
     */
    public static final Message PROCESSOR_START_ERROR_SOCKET_FAILURE = MESSAGE_SET
            .getMessage("processorStartErrorSocketFailure");

    /**
     * The message for the ERROR, at the time of startup is unable to connect to Big Disk FTP.
     */
    public static final Message PROCESSOR_START_ERROR_SOCKET_FAILURE_DESC = MESSAGE_SET
            .getMessage("processorStartErrorSocketFailureDesc");

    /**
     * The Name of the error message for the Status of FPC Processor is unable to connect to LDAP servers.
     */
    public static final Message PROCESSOR_START_ERROR_LDAP_FAILURE = MESSAGE_SET
            .getMessage("processorStartErrorLdapFailure");

    /**
     * The message for the ERROR, at the time of startup is unable to connect to LDAP servers.
     */
    public static final Message PROCESSOR_START_ERROR_LDAP_FAILURE_DESC = MESSAGE_SET
            .getMessage("processorStartErrorLdapFailureDesc");

    /**
     * The name of the error message for the status of a process instance launch failure.
     */
    public static final Message PROCESS_LAUNCH_ERROR = MESSAGE_SET.getMessage("processLaunchError");

    /**
     * This is the message for the ERROR, when a launch of any process instance failed.
     */
    public static final Message PROCESS_LAUNCH_ERROR_DESC = MESSAGE_SET.getMessage("processLaunchErrorDesc");

    /**
     * The name of the error message for the status of LDAP connection failure between gateways and Integrator.
     */
    public static final Message GATEWAY_ERROR_LDAP_CONNECTION_FAILURE = MESSAGE_SET
            .getMessage("gatewayErrorLdapConnectionFailure");

    /**
     * This is the message for the ERROR, when connection between LDAP server and gateways failed.
     */
    public static final Message GATEWAY_ERROR_LDAP_CONNECTION_FAILURE_DESC = MESSAGE_SET
            .getMessage("gatewayErrorLdapConnectionFailureDesc");

    /**
     * The name of the error message for the status of connection failure between gateways and Integrator.
     */
    public static final Message GATEWAY_ERROR_SOCKET_FAILURE = MESSAGE_SET.getMessage("gatewayErrorSocketFailure");

    /**
     * This is the message for the ERROR, when a socket connection between gateways and Integrator failed.
     */
    public static final Message GATEWAY_ERROR_SOCKET_FAILURE_DESC = MESSAGE_SET
            .getMessage("gatewayErrorSocketFailureDesc");

    /**
     * The name of the error message for the Usage report Not sent to FPC license tracking service due to Gateway
     * failure.
     */
    public static final Message USAGE_REPORT_NOT_SEND_GATEWAY_ERROR = MESSAGE_SET
            .getMessage("usageReportNotSendGatewayError");

    /**
     * This is the message specifies the reason of failure in sending usage report between Integrator connectors and
     * License service which is Gateway failure.
     */
    public static final Message USAGE_REPORT_NOT_SEND_GATEWAY_ERROR_DESC = MESSAGE_SET
            .getMessage("usageReportNotSendGatewayErrorDesc");

    /**
     * The name of the error message for the Usage report Not sent to FPC license tracking service due to License
     * service failure.
     */
    public static final Message USAGE_REPORT_NOT_SEND_LICENSE_SERVICE_FAILURE = MESSAGE_SET
            .getMessage("usageReportNotSendLicenseServiceFailure");

    /**
     * This is the message specifies the reason of failure in sending usage report between Integrator connectors and
     * License service which is License service failure.
     */
    public static final Message USAGE_REPORT_NOT_SEND_LICENSE_SERVICE_FAILURE_DESC = MESSAGE_SET
            .getMessage("usageReportNotSendLicenseServiceFailureDesc");

    /**
     * The name of the error message for the Consolidated report Not sent to FPC license tracking service due to License
     * service failure.
     */
    public static final Message CONSOLIDATED_REPORT_NOT_SEND_LICENSE_SERVICE_FAILURE = MESSAGE_SET
            .getMessage("consolidatedReportNotSendLicenseServiceFailure");

    /**
     * This is the message specifies the reason of failure in sending the consolidated report to the License service
     * which is License service failure.
     */
    public static final Message CONSOLIDATED_REPORT_NOT_SEND_LICENSE_SERVICE_FAILURE_DESC = MESSAGE_SET
            .getMessage("consolidatedReportNotSendLicenseServiceFailureDesc");

    /**
     * The name of the error message for the Licensing, EULA is expired.
     */
    public static final Message LICENSE_EXPIRED = MESSAGE_SET.getMessage("licenseExpired");

    /**
     * The message specifies that the validity of EULA is over for particular ESB product.
     */
    public static final Message LICENSE_EXPIRED_DESC = MESSAGE_SET.getMessage("licenseExpiredDesc");

    /**
     * The name of the error message for the Licensing, Report receive failure.
     */
    public static final Message LICENSE_REPORT_RECIEVE_FAILURE = MESSAGE_SET.getMessage("licenseReportRecieveFailure");

    /**
     * This is the message specifies the reason of failure in receiving report.
     */
    public static final Message LICENSE_REPORT_RECIEVE_FAILURE_DESC = MESSAGE_SET
            .getMessage("licenseReportRecieveFailureDesc");

    /**
     * The name of the error message for the Licensing, Key load failure.
     */
    public static final Message LICENSE_KEY_LOAD_FAILURE = MESSAGE_SET.getMessage("licenseKeyLoadFailure");

    /**
     * This is the message specifies the reason of failure loading keys into objects.
     */
    public static final Message LICENSE_KEY_LOAD_FAILURE_DESC = MESSAGE_SET
            .getMessage("licenseKeyLoadFailureDesc");

    /**
     * The Name of the error message for the Status of failure in reading/writing from/to XML store.
     */
    public static final Message XMLSTORE_UPDATE_FAILURE_IOERROR = MESSAGE_SET
            .getMessage("xmlstoreUpdateFailureIOError");

    /**
     * The message for the ERROR, during update operation with XML store an I/O error occurs (the list of objects), failed
     * to execute the operation.
     */
    public static final Message XMLSTORE_UPDATE_FAILURE_IOERROR_DESC = MESSAGE_SET
            .getMessage("xmlstoreUpdateFailureIOErrorDesc");

    /**
     * The Name of the error message for the Status of an invalid object in the XML store.
     */
    public static final Message XMLSTORE_INVALID_OBJECT = MESSAGE_SET.getMessage("xmlstoreInvalidObject");

    /**
     * The message for the ERROR, during update operation XML Store will return an invalid response, hence failed to
     * execute the operation.
     */
    public static final Message XMLSTORE_INVALID_OBJECT_DESC = MESSAGE_SET.getMessage("xmlstoreInvalidObjectDesc");

    /**
     * The Name of the error message for the Status of a memory error in the XML store.
     */
    public static final Message XMLSTORE_MEMORY_ERROR = MESSAGE_SET.getMessage("xmlstoreMemoryError");

    /**
     * The message for the ERROR, at the time of update operation XML Store return that no free memory is available to
     * sync up the member.
     */
    public static final Message XMLSTORE_MEMORY_ERROR_DESC = MESSAGE_SET.getMessage("xmlstoreMemoryErrorDesc");

    /**
     * The Name of the information message for the Status of a sync up member removed from local LDAP.
     */
    public static final Message SYNCUP_MEMBER_REMOVED = MESSAGE_SET.getMessage("syncupMemberRemoved");

    /**
     * The message for the INFO, a sync up member removed from local LDAP.
     */
    public static final Message SYNCUP_MEMBER_REMOVED_DESC = MESSAGE_SET.getMessage("syncupMemberRemovedDesc");

    /**
     * The name of the Information message for the status of Licensing, valid license.
     */
    public static final Message LICENSE_VALID = MESSAGE_SET.getMessage("license_Valid");

    /**
     * The message specifies that the Licensing is valid for the product.
     */
    public static final Message LICENSE_VALID_DESC = MESSAGE_SET.getMessage("license_ValidDesc");

    /**
     * This is the informational message for the successful launch of process instance.
     */
    public static final Message PROCESS_LAUNCH = MESSAGE_SET.getMessage("processLaunch");

    /**
     * This is the message for the INFO whenever process instance of any connectors launched.
     */
    public static final Message PROCESS_LAUNCH_DESC = MESSAGE_SET.getMessage("processLaunchDesc");

    /**
     * This is the informational message for the successful stop of process instance.
     */
    public static final Message PROCESS_STOP = MESSAGE_SET.getMessage("processStop");

    /**
     * This is the message for the INFO whenever process instance of any connectors stopped.
     */
    public static final Message PROCESS_STOP_DESC = MESSAGE_SET.getMessage("processStopDesc");

    /**
     * This is the informational message of successful sending of usage report between ISVP and Integrator masters.
     */
    public static final Message REPORT_SENT_TO_MASTER = MESSAGE_SET.getMessage("reportSentToMaster");

    /**
     * This is the message for the INFO, ISVP sends usage report packet successfully to Integrator masters at the
     * predefined time.
     */
    public static final Message REPORT_SENT_TO_MASTER_DESC = MESSAGE_SET.getMessage("reportSentToMasterDesc");

    /**
     * This is the informational message of successful report send by the Integrator master.
     */
    public static final Message REPORT_SENT_TO_LICENSE = MESSAGE_SET.getMessage("reportSentToLicense");

    /**
     * This is the message for the INFO, Integrator master sends consolidated usage report successfully to FPC license
     * tracking service.
     */
    public static final Message REPORT_SENT_TO_LICENSE_DESC = MESSAGE_SET.getMessage("reportSentToLicenseDesc");

    /**
     * This is the informational message when a new sync up member is detected.
     */
    public static final Message NEW_SYNCUP_MEMBER = MESSAGE_SET.getMessage("newSyncupMember");

    /**
     * This is the message for the INFO, new instance of Integrator master connector detected in the LDAP node and is
     * added sync up operation.
     */
    public static final Message NEW_SYNCUP_MEMBER_DESC = MESSAGE_SET.getMessage("newSyncupMemberDesc");

    /**
     * This is the informational message for the successful launch of monitor.
     */
    public static final Message MONITOR_STARTED = MESSAGE_SET.getMessage("monitorStarted");

    /**
     * This is the message for the INFO when monitor starts its run.
     */
    public static final Message MONITOR_STARTED_DESC = MESSAGE_SET.getMessage("monitorStartedDesc");

    /**
     * This is the informational message for the stopping of SOAP processor.
     */
    public static final Message SOAP_PROCESSOR_STOPPED = MESSAGE_SET.getMessage("soapProcessorStopped");

    /**
     * This is the message for the INFO, ISVP's SOAP processor stopped successfully at the predefined time.
     */
    public static final Message SOAP_PROCESSOR_STOPPED_DESC = MESSAGE_SET.getMessage("soapProcessorStoppedDesc");

    /**
     * This is the informational message for the starting of SOAP processor.
     */
    public static final Message SOAP_PROCESSOR_STARTED = MESSAGE_SET.getMessage("soapProcessorStarted");

    /**
     * This is the message for the INFO, ISVP's SOAP processor started successfully at the predefined time.
     */
    public static final Message SOAP_PROCESSOR_STARTED_DESC = MESSAGE_SET.getMessage("soapProcessorStartedDesc");

    /**
     * The name of the application's information message for the status of Database connection.
     */
    public static final Message DATABASE_CONNECTION_ESTABLISHED = MESSAGE_SET
            .getMessage("databaseConnectionEstablished");

    /**
     * This is the message for the INFO, connection between external databases and Integrator connectors is going
     * through.
     */
    public static final Message DATABASE_CONNECTION_ESTABLISHED_DESC = MESSAGE_SET
            .getMessage("databaseConnectionEstablishedDesc");

    /**
     * The name of the information message for the status of MAIL server.
     */
    public static final Message MAIL_SERVER_CONNECTION_ESTABLISHED = MESSAGE_SET
            .getMessage("mailServerConnectionEstablished");

    /**
     * This is the message for the INFO, connection between mail servers and Integrator connectors is going through.
     */
    public static final Message MAIL_SERVER_CONNECTION_ESTABLISHED_DESC = MESSAGE_SET
            .getMessage("mailServerConnectionEstablishedDesc");

    /**
     * The Description of the GenericApplication connector.
     */
    public static final Message GENERIC_APPLICATION_CONNECTOR_DESCRIPTION = MESSAGE_SET
            .getMessage("genericApplicationConnectorDescription");

    /**
     * The Name of the Character, unique name for an application instance.
     */
    public static final Message COUNTER_VALUE_DESCR_NAME = MESSAGE_SET.getMessage("counterValueDescrName");

    /**
     * The Name of the Integer, last calculated value of the counter.
     */
    public static final Message COUNTER_VALUE_DESCR_LAST_VALUE = MESSAGE_SET.getMessage("counterValueDescrLastValue");

    /**
     * The Name of the Integer, usage of the counter.
     */
    public static final Message COUNTER_VALUE_DESCR_NUM_OCCURRENCES = MESSAGE_SET
            .getMessage("counterValueDescrNumOccurrences");

    /**
     * The Name of the Integer, number of occurrences during predefined interval.
     */
    public static final Message COUNTER_VALUE_DESCR_EVENTS_PER_SEC = MESSAGE_SET
            .getMessage("counterValueDescrEventsPerSec");

    /**
     * The Name of the Integer, the average value during predefined interval.
     */
    public static final Message COUNTER_VALUE_DESCR_AVERAGE = MESSAGE_SET.getMessage("counterValueDescrAverage");

    /**
     * The Name of the Integer, The minimum value during predefined interval.
     */
    public static final Message COUNTER_VALUE_DESCR_MINIMUM = MESSAGE_SET.getMessage("counterValueDescrMinimum");

    /**
     * The Name of the Integer, The maximum value during predefined interval.
     */
    public static final Message COUNTER_VALUE_DESCR_MAXIMUM = MESSAGE_SET.getMessage("counterValueDescrMaximum");

    /**
     * The Name of the Integer, standard deviation.
     */
    public static final Message COUNTER_VALUE_DESCR_STANDARD_DEVIATION = MESSAGE_SET.getMessage("counterValueDescrStandardDeviation");

    /**
     * The Name of the Integer, total value since the last reset.
     */
    public static final Message COUNTER_VALUE_DESCR_TOTAL_VALUE_SINCE_RESET = MESSAGE_SET.getMessage("counterValueDescrTotalValueSinceReset");

    /**
     * The Description of the BDP connector.
     */
    public static final Message BDP_CONNECTOR_DESCRIPTION = MESSAGE_SET.getMessage("bdpConnectorDescription");

    /**
     * The Description of the EJB call connector.
     */
    public static final Message EJB_CALL_CONNECTOR_DESCRIPTION = MESSAGE_SET
            .getMessage("ejbCallConnectorDescription");

    /**
     * The Description of the Mail connector.
     */
    public static final Message MAIL_CONNECTOR_DESCRIPTION = MESSAGE_SET.getMessage("mailConnectorDescription");

    /**
     * The Description of the Event connector.
     */
    public static final Message EVENT_SERVICE_CONNECTOR_DESCRIPTION = MESSAGE_SET
            .getMessage("eventServiceConnectorDescription");

    /**
     * The Description of the FTP connector.
     */
    public static final Message FTP_CONNECTOR_DESCRIPTION = MESSAGE_SET.getMessage("ftpConnectorDescription");

    /**
     * The Description of the ISVP connector.
     */
    public static final Message ISVP_CONNECTOR_DESCRIPTION = MESSAGE_SET.getMessage("isvpConnectorDescription");

    /**
     * The Description of the LDAP connector.
     */
    public static final Message LDAP_CONNECTOR_DESCRIPTION = MESSAGE_SET.getMessage("ldapConnectorDescription");

    /**
     * The Description of the Monitor connector.
     */
    public static final Message MONITOR_CONNECTOR_DESCRIPTION = MESSAGE_SET.getMessage("monitorConnectorDescription");

    /**
     * The Description of the SQL connector.
     */
    public static final Message BAAN_SQL_CONNECTOR_DESCRIPTION = MESSAGE_SET
            .getMessage("baanSqlConnectorDescription");

    /**
     * The Description of the JDBC connector.
     */
    public static final Message JDBC_CONNECTOR_DESCRIPTION = MESSAGE_SET.getMessage("jdbcConnectorDescription");

    /**
     * The Description of the OLEDB connector.
     */
    public static final Message OLEDB_CONNECTOR_DESCRIPTION = MESSAGE_SET.getMessage("oledbConnectorDescription");

    /**
     * The Description of the XmlStore connector.
     */
    public static final Message XMLSTORE_CONNECTOR_DESCRIPTION = MESSAGE_SET
            .getMessage("xmlstoreConnectorDescription");

    /**
     * The Description of the WebEx connector.
     */
    public static final Message WEBEX_CONNECTOR_DESCRIPTION = MESSAGE_SET.getMessage("webexConnectorDescription");

    /**
     * The Description of the processor requests connector.
     */
    public static final Message PROCESSOR_REQUESTS_CONNECTOR_DESCRIPTION = MESSAGE_SET
            .getMessage("processorRequestsConnectorDescription");

    /**
     * The Description of the request monitor connector.
     */
    public static final Message REQUEST_MONITOR_CONNECTOR_DESCRIPTION = MESSAGE_SET
            .getMessage("requestMonitorConnectorDescription");

    /**
     * The Description of the UDDI connector.
     */
    public static final Message UDDI_CONNECTOR_DESCRIPTION = MESSAGE_SET.getMessage("uddiConnectorDescription");

    /**
     * The Description of the Java call connector.
     */
    public static final Message JAVACALL_CONNECTOR_DESCRIPTION = MESSAGE_SET
            .getMessage("javacallConnectorDescription");

    /**
     * The Description of the COM connector.
     */
    public static final Message COMCALL_CONNECTOR_DESCRIPTION = MESSAGE_SET
            .getMessage("comcallConnectorDescription");

    /**
     * The Description of the Outlook connector.
     */
    public static final Message OUTLOOK_CONNECTOR_DESCRIPTION = MESSAGE_SET
            .getMessage("outlookConnectorDescription");

    /**
     * The Description of the click and choice connector.
     */
    public static final Message CLICKCHOICE_CONNECTOR_DESCRIPTION = MESSAGE_SET
            .getMessage("clickchoiceConnectorDescription");

    /**
     * The Description of the .Net connector.
     */
    public static final Message DOTNET_CONNECTOR_DESCRIPTION = MESSAGE_SET
            .getMessage("dotnetConnectorDescription");
}
