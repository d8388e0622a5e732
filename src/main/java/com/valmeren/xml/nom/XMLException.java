package com.valmeren.xml.nom;

/**
 * Checked exception thrown when an XML file cannot be read or parsed.
 */
public class XMLException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message the description of the failure.
     * @param cause the failure that caused this one.
     */
    public XMLException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
