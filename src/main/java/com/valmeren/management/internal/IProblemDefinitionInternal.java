package com.valmeren.management.internal;

/**
 * This interface gives access to the internal problem ID registered with a problem definition.
 */
public interface IProblemDefinitionInternal
{
    /**
     * Internal ID under which this problem definition was registered.
     */
    public String get_problemID();
}
