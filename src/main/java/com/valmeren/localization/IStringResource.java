package com.valmeren.localization;

/**
 * <code>IStringResource</code> is the interface for all string resource
 * implementations.
 */
public interface IStringResource extends ILocalizableString
{
    /**
     * The <code>getResourceContext()</code> method returns the string's
     * context, that is the name this string's group belongs to.
     * <p>
     * Strings like "monitorStartErrorLdapFailure", "monitorStarted", and
     * "processLaunchError" all are logically affiliated with each other which
     * is referenced by calling this method. Such strings are often grouped in
     * program modules, e.g. services, regions, connectors etc. A convenient
     * name for this group needs to be chosen that is referred to by all such
     * strings bound to this resource. This name should be sufficiently unique
     * to prevent collisions with other groups, yet not be so specific that
     * usage of generic services becomes hard. (An Opera-specific grouping would
     * be nice for strings like "opera.events.monitor.MonitorStartedEvent".
     * It's not that nice for a generic logging service.)
     * <p>
     * Note that this can be a limiting factor. Some strings may be reused in a
     * different context a grouping restricts them to. (The string
     * "events.MonitorStartedEvent" could be desired for a more visual <tt>getResourceContext</tt>
     * value like "ui", and the usage of the same resources (like a grid in the
     * UI that needs "accessType" column popups where access types are defined
     * by enumerations in the Java access model) would demand a global location
     * for resources as well. This can not be achieved with grouping. This is
     * why <code>ILocalizableString</code>s and not
     * <code>IStringResource</code>s should be made globally available.
     * </p>
     * 
     * @return The operating context this message is part of. This should be a
     *         human-readable names that corresponds to an intelligent
     *         application-specific ruleset for grouping messages together.
     */
    public String getResourceContext();

    /**
     * The <code>getResourceID()</code> method returns the unique ID this
     * string has in its group. See {@link #getResourceContext()} for more
     * details.
     * 
     * @return The <code>IStringResource</code>'s ID, as unique as the
     *         semantics of {@link #getResourceContext()} it belongs to.
     */
    public String getResourceID();

    /**
     * The <code>getFullyQualifiedResourceID()</code> method returns the fully
     * qualified resource name. This is the concatenation of
     * {@link #getResourceContext()} plus a dot plus the value of {@link #getResourceID()}.
     * 
     * @return The fully qualified resource name.
     */
    public String getFullyQualifiedResourceID();
}
