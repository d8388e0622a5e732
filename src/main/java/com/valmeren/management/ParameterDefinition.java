package com.valmeren.management;

import javax.management.openmbean.OpenType;

/**
 * An {@code IParameterDefinition} implementation.
 */
public class ParameterDefinition extends ValueDefinition implements IParameterDefinition {

    /**
     * Set once at construction and never changed.
     */
    private final String m_name;
    private final String m_description;
    /**
     * Not final because definitions built through the public constructors start without a type and
     * receive it later through setOpenType.
     */
    private OpenType m_openType;

    /**
     * Constructor.
     * <p>
     * Equal to {@code ParameterDefinition(null, name, description, null, null, null, null)}.
     * 
     * @param name
     *            the name of the parameter
     * @param description
     *            the description of the parameter
     */
    public ParameterDefinition(String name, String description) {
        // The public constructors always pass a null OpenType, so setOpenType must run before
        // getOpenType is called on such a definition.
        this(null, name, description, null, null, null, null);
    }

    /**
     * Constructor.
     * <p>
     * Equal to {@code ParameterDefinition(null, name, description, defaultValue, null, null, null)}.
     * 
     * @param name
     *            the name of the parameter
     * @param description
     *            the description of the parameter
     * @param defaultValue
     *            the default value for the parameter
     */
    public ParameterDefinition(String name, String description, Object defaultValue) {
        this(null, name, description, defaultValue, null, null, null);
    }

    /**
     * Constructor.
     * <p>
     * Equal to {@code ParameterDefinition(null, name, description, defaultValue, minValue, maxValue, null)}.
     * 
     * @param name
     *            the name of the parameter
     * @param description
     *            the description of the parameter
     * @param defaultValue
     *            the default value for the parameter
     * @param minValue
     *            the minimum value
     * @param maxValue
     *            the maximum value
     */
    public ParameterDefinition(String name, String description, Object defaultValue, Comparable<?> minValue, Comparable<?> maxValue) {
        this(null, name, description, defaultValue, minValue, maxValue, null);
    }

    /**
     * Constructor.
     * <p>
     * Equal to {@code ParameterDefinition(null, name, description, defaultValue, null, null, legalValues)}.
     * 
     * @param name
     *            the name of the parameter
     * @param description
     *            the description of the parameter
     * @param defaultValue
     *            the default value for the parameter
     * @param legalValues
     *            a list of legal values for this parameter
     */
    public ParameterDefinition(String name, String description, Object defaultValue, Object[] legalValues) {
        this(null, name, description, defaultValue, null, null, legalValues);
    }

    /**
     * Constructor. The parameter {@code openType} can be specified when it is not possible to deduce it from the
     * value or range.
     * 
     * @param openType
     *            the {@code OpenType} for this parameter
     * @param name
     *            the name of the parameter
     * @param description
     *            the description of the parameter
     */
    ParameterDefinition(OpenType openType, String name, String description) {
        // Package-private constructors take the OpenType directly, for cases where it cannot be
        // deduced from the value or range.
        this(openType, name, description, null, null, null, null);
    }

    /**
     * Constructor. The parameter {@code openType} can be specified when it is not possible to deduce it from the
     * value or range.
     * 
     * @param openType
     *            the {@code OpenType} for this parameter
     * @param name
     *            the name of the parameter
     * @param description
     *            the description of the parameter
     * @param defaultValue
     *            the default value for the parameter
     */
    ParameterDefinition(OpenType openType, String name, String description, Object defaultValue) {
        this(openType, name, description, defaultValue, null, null, null);
    }

    /**
     * Constructor. The parameter {@code openType} can be specified when it is not possible to deduce it from the
     * value or range.
     * 
     * @param openType
     *            the {@code OpenType} for this parameter
     * @param name
     *            the name of the parameter
     * @param description
     *            the description of the parameter
     * @param defaultValue
     *            the default value for the parameter
     * @param minValue
     *            the minimum value
     * @param maxValue
     *            the maximum value
     */
    ParameterDefinition(OpenType openType, String name, String description, Object defaultValue, Comparable<?> minValue,
            Comparable<?> maxValue) {
        this(openType, name, description, defaultValue, minValue, maxValue, null);
    }

    /**
     * Constructor. The parameter {@code openType} can be specified when it is not possible to deduce it from the
     * value or range.
     * 
     * @param openType
     *            the {@code OpenType} for this parameter
     * @param name
     *            the name of the parameter
     * @param description
     *            the description of the parameter
     * @param defaultValue
     *            the default value for the parameter
     * @param legalValues
     *            a list of legal values for this parameter
     */
    ParameterDefinition(OpenType openType, String name, String description, Object defaultValue, Object[] legalValues) {
        this(openType, name, description, defaultValue, null, null, legalValues);
    }

    /**
     * Constructor. The parameter {@code openType} can be specified when it is not possible to deduce it from the
     * value or range.
     * 
     * @param openType
     *            the {@code OpenType} for this parameter
     * @param name
     *            the name of the parameter
     * @param description
     *            the description of the parameter
     * @param defaultValue
     *            the default value for the parameter
     * @param minValue
     *            the minimum value
     * @param maxValue
     *            the maximum value
     * @param legalValues
     *            a list of legal values for this parameter
     */
    private ParameterDefinition(OpenType openType, String name, String description, Object defaultValue, Comparable<?> minValue,
            Comparable<?> maxValue, Object[] legalValues) {

        // The raw casts drop the wildcard so the bounds can be passed to the superclass
        // constructor; no check that min and max share a type happens here.
        super(defaultValue, (Comparable) minValue, (Comparable) maxValue, legalValues);
        this.m_openType = openType;
        this.m_name = name;
        this.m_description = description;
    }

    /**
     * @see com.valmeren.management.IParameterDefinition#getName()
     */
    @Override
    public String getName() {
        return m_name;
    }

    /**
     * @see com.valmeren.management.IParameterDefinition#getDescription()
     */
    @Override
    public String getDescription() {
        return m_description;
    }

    /**
     * @see com.valmeren.management.ValueDefinition#getDefaultValue()
     */
    @Override
    public Object getDefaultValue() {
        return super.getDefaultValue();
    }

    /**
     * @see com.valmeren.management.ValueDefinition#getLegalValues()
     */
    @Override
    public Object[] getLegalValues() {
        return super.getLegalValues();
    }

    /**
     * @see com.valmeren.management.ValueDefinition#getMaxValue()
     */
    @Override
    @SuppressWarnings("unchecked")
    public Comparable<Object> getMaxValue() {
        // Only delegates; the unchecked suppression means the Comparable<Object> type of the
        // result is not checked here.
        return super.getMaxValue();
    }

    /**
     * @see com.valmeren.management.ValueDefinition#getMinValue()
     */
    @Override
    @SuppressWarnings("unchecked")
    public Comparable<Object> getMinValue() {
        return super.getMinValue();
    }

    /**
     * Meant to be called once, on a definition created without a type. The assertions only run
     * when assertions are enabled; otherwise a second call overwrites the type and a null argument
     * is stored.
     */
    void setOpenType(OpenType openType) {
        assert openType != null;
        assert m_openType == null;

        this.m_openType = openType;
    }

    /**
     * With assertions disabled, this returns null for a definition whose type was never set.
     */
    OpenType getOpenType() {
        assert m_openType != null;
        return m_openType;
    }
}
