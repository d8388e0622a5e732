package com.valmeren.localization.message;

import com.valmeren.localization.IStringResource;

import java.util.Locale;

/**
 * The <tt>Message</tt> class is the default implementation
 * of {@link com.valmeren.localization.IStringResource}, for user-visible
 * strings.
 * 
 * <code>Message</code> does not assume anything about the internals of the
 * message storage; it delegates the lookup to its {@link MessageSet}, and may
 * thusly be used for a variety of resource storages.
 */
public final class Message implements IStringResource
{
    /** Reference to the parent bundle. */
    private final MessageSet m_messageSet;

    /** The ID of this message. */
    private final String m_messageID;

    /**
     * Creates a new message. This will not initialize any resource, and is
     * therefore a lightweight method for creating a message.
     * Note that this essentially does not create any resource; it just keeps a
     * reference to the message bundle and the name using which to resolve the
     * actual string.
     * 
     * @param messageSet
     *            the parent message bundle retrieving the localized string.
     * @param messageID
     *            the ID and/or tag that is to be used as a basis for
     *            resolution. This is used in the {@link MessageSet#getMessageText}
     *            lookup and is interpreted by the underlying
     *            storage implementation.
     */
    Message(MessageSet messageSet, String messageID)
    {
        // Nothing is loaded or checked here. A null set is accepted and only fails with a
        // NullPointerException on the first lookup.
        m_messageSet = messageSet;
        m_messageID = messageID;
    }

    /**
     * <code>getMessage()</code> is the default implementation of the
     * <code>IStringResource</code> storage getter.
     */
    public String getMessage(Locale locale)
    {
        // This class adds no fallback of its own. Any null result or exception comes straight from
        // the set, and StringFormatter handles the fallbacks.
        return m_messageSet.getMessageText(locale, m_messageID);
    }

    /**
     * <code>getAvailableLocales()</code> returns the bundle's
     * <code>getAvailableLocales()</code>.
     */
    public Locale[] getAvailableLocales()
    {
        return m_messageSet.getAvailableLocales();
    }

    /**
     * {@inheritDoc}
     */
    public String getResourceContext()
    {
        return m_messageSet.getMessageContext();
    }

    /**
     * {@inheritDoc}
     */
    public String getResourceID()
    {
        return m_messageID;
    }

    /**
     * {@inheritDoc}
     */
    public String getFullyQualifiedResourceID()
    {
        // The context is read from the set on each call. For example, context "ctx" and ID
        // "monitorStarted" give "ctx.monitorStarted".
        return getResourceContext() + "." + getResourceID();
    }

    /**
     * Returns the fully qualified resource ID.
     */
    public String toString()
    {
        // StringFormatter falls back to toString(), so a message that cannot be resolved shows its
        // qualified ID instead of failing.
        return getFullyQualifiedResourceID();
    }
}
