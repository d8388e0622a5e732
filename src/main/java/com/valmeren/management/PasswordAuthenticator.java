package com.valmeren.management;

import com.valmeren.util.system.EIBProperties;

import java.util.Collections;
import java.util.HashSet;

import javax.management.remote.JMXAuthenticator;
import javax.management.remote.JMXPrincipal;
import javax.security.auth.Subject;

/**
 * Authenticates the clients of the JMX connector against the user and password that the properties
 * <code>com.valmeren.management.jmx.user</code> and
 * <code>com.valmeren.management.jmx.password</code> hold.
 */
class PasswordAuthenticator implements JMXAuthenticator
{
    /**
     * @param credentials the <code>String[]{user, password}</code> of the client.
     * @return a subject holding the user's principal.
     * @throws SecurityException when the credentials are not the configured ones, or no user is
     *             configured.
     */
    public Subject authenticate(Object credentials)
    {
        String user = EIBProperties.getProperty("com.valmeren.management.jmx.user");
        String password = EIBProperties.getProperty("com.valmeren.management.jmx.password", "");
        if (user == null || !(credentials instanceof String[]))
        {
            throw new SecurityException("Authentication failed");
        }
        String[] pair = (String[]) credentials;
        if (pair.length != 2 || !user.equals(pair[0]) || !password.equals(pair[1]))
        {
            throw new SecurityException("Authentication failed");
        }
        return new Subject(true, new HashSet<>(Collections.singleton(new JMXPrincipal(user))),
                Collections.emptySet(), Collections.emptySet());
    }
}
