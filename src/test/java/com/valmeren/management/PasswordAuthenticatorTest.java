/*
 * The authenticator accepts only a two-string array that matches the user and password system
 * properties, and returns a subject whose principal is a JMXPrincipal named by the user.
 */
package com.valmeren.management;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import javax.management.remote.JMXPrincipal;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PasswordAuthenticatorTest
{
    private static final String USER = "com.valmeren.management.jmx.user";
    private static final String PASSWORD = "com.valmeren.management.jmx.password";

    /**
     * Cleared so that no later test in the same JVM sees these credentials.
     */
    @AfterEach
    void clear()
    {
        System.clearProperty(USER);
        System.clearProperty(PASSWORD);
    }

    @Test
    void acceptsOnlyTheConfiguredPair()
    {
        PasswordAuthenticator authenticator = new PasswordAuthenticator();
        // With neither property set, any pair is refused, even one with an empty password.
        assertThrows(SecurityException.class, () -> authenticator.authenticate(new String[] { "admin", "" }));
        System.setProperty(USER, "admin");
        System.setProperty(PASSWORD, "secret");
        assertEquals(new JMXPrincipal("admin"),
                authenticator.authenticate(new String[] { "admin", "secret" }).getPrincipals().iterator().next());
        assertThrows(SecurityException.class, () -> authenticator.authenticate(new String[] { "admin", "wrong" }));
        assertThrows(SecurityException.class, () -> authenticator.authenticate(new String[] { "other", "secret" }));
        // A credential that is not a String array, or null, is refused as well.
        assertThrows(SecurityException.class, () -> authenticator.authenticate("admin"));
        assertThrows(SecurityException.class, () -> authenticator.authenticate(null));
    }
}
