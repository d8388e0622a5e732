package com.valmeren.util.logger.internal;

import com.valmeren.localization.IStringResource;
import com.valmeren.management.IManagedComponent;

/**
 * AlertMessage is a special LocalizableLogMessage subclass that is used in the AlertSystem.
 */
public class AlertMessage extends LocalizableLogMessage {

    private IManagedComponent m_managedComponent;
    /**
     * Both values are stored as given, without checks, and are only handed back through the
     * getters.
     */
    private long m_notificationSequenceNumber;

    /**
     * Constructor
     * @param managedComponent The Managed Component that corresponds to the alert.
     * @param notificationSequenceNumber The sequence number that was assigned to the notification.
     * @param message The IStringResource representing the alert text.
     * @param arguments The arguments to pass to the IStringResource.
     */
    public AlertMessage(IManagedComponent managedComponent, long notificationSequenceNumber, IStringResource message, Object[] arguments) {
        // Text and arguments go to the parent, so renderers and ResourceIDFilter treat alerts like
        // any localizable message.
        super(message, arguments);
        m_managedComponent = managedComponent;
        m_notificationSequenceNumber = notificationSequenceNumber;
    }

    /**
     * @return the Managed Component associated with this alert.
     */
    public IManagedComponent getManagedComponent() {
        return m_managedComponent;
    }

    /**
     * 
     * @return the sequence number of this alert.
     */
    public long getSequenceNumber() {
        return m_notificationSequenceNumber;
    }

}
