package com.valmeren.management;

/**
 * Describes a parameter of an operation of a managed component.
 */
public interface IParameterDefinition
{
    /**
     * @return the name of the parameter.
     */
    public String getName();

    /**
     * @return the description of the parameter.
     */
    public String getDescription();
}
