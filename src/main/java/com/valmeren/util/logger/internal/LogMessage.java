/*
 * Log message holding fixed text, given directly or written out from a Nom node; both accessors
 * return that text unchanged.
 */
package com.valmeren.util.logger.internal;

import com.valmeren.xml.nom.Node;

public class LogMessage {

    private final String m_message;

    public LogMessage(int messageNode) {
        this(Node.writeToString(messageNode, true));
    }

    public LogMessage(String message) {
        m_message = message;
    }

    public String getFormattedMessage() {
        return m_message;
    }

    public String toString() {
        return m_message;
    }
}
