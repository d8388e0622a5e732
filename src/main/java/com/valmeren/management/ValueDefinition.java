/*
 * Keeps a value's default, optional minimum and maximum bounds and optional list of legal values,
 * and checks values against them. validate can first check the value's type through
 * checkAssignability, then compares the value with the bounds using compareTo, and then, if a
 * legal list exists, requires the value to equal one of its entries. validateDefinition checks
 * that the declared default, bounds and legal values can all be assigned to a given formal class,
 * such as a setter's parameter type. Subclasses read the constraints through the protected
 * getters.
 */
package com.valmeren.management;

import java.lang.reflect.Method;

import javax.management.RuntimeOperationsException;

/**
 * Internal class to implement value constraints and default value.
 */
class ValueDefinition
{
	private final Object m_defaultValue;
    /**
     * A null bound means no limit on that side; a set bound's compareTo receives the candidate
     * value.
     */
    private final Comparable<Object> m_minValue;
    private final Comparable<Object> m_maxValue;
    /**
     * Null means any value is allowed; otherwise a value must match an entry through that entry's
     * equals.
     */
    private final Object[] m_legalValues;


    protected ValueDefinition(Object defaultValue, Comparable<Object> minValue, Comparable<Object> maxValue, Object[] legalValues)
    {
        m_defaultValue = defaultValue;
        m_minValue = minValue;
        m_maxValue = maxValue;
        // The array reference is stored as given, so later changes the caller makes to the array
        // affect validation.
        m_legalValues = legalValues;
    }

    /**
     * A null formalClass skips the type check, and a null actualValue always passes the type
     * check.
     */
    protected void validate(Object actualValue, Class<?> formalClass, String errorMessagePrefix, String errorMessage)
    {
        if (formalClass != null) {
            checkAssignability(actualValue, formalClass, errorMessagePrefix + ": Value has wrong type. Expecting '" + formalClass.getName() + "', received '" + (actualValue == null ? null : actualValue.getClass()) + "'");
        }
        if (m_minValue != null) {
            // Example: with minimum 1, candidate 0 gives 1.compareTo(0) > 0, so it is rejected,
            // while candidate 1 gives 0 and passes.
            if (m_minValue.compareTo(actualValue)>0) {
                throw new RuntimeOperationsException(
                        new IllegalArgumentException(errorMessagePrefix + " violates the minimum value constraint : " + m_minValue),
                        errorMessage
                );
            }
        }
        if (m_maxValue != null) {
            // Example: with maximum 10, candidate 11 gives 10.compareTo(11) < 0, so it is
            // rejected.
            if (m_maxValue.compareTo(actualValue)<0) {
                throw new RuntimeOperationsException(
                        new IllegalArgumentException(errorMessagePrefix + " violates the maximum value constraint : " + m_maxValue),
                        errorMessage
                );
            }
        }
        if (m_legalValues != null) {
            boolean ok = false;
            // Stops at the first equal entry; if none matches, the value is rejected even when it
            // is within the bounds.
            for (int j=0; j<m_legalValues.length; j++) {
                if (m_legalValues[j].equals(actualValue)) {
                    ok = true;
                    break;
                }
            }
            if (!ok) {
                throw new RuntimeOperationsException(
                        new IllegalArgumentException(errorMessagePrefix + " violates the legal value constraint"),
                        errorMessage
                );
            }
            return;
        }

    }
    /**
     * Checks that the actualValue can be assigned to the variable of class parameterClass.
     *
     * Note: If parameterClass has a primitive type, replaces it by the corresponding type-wrapper class.
     *
     * @param actualValue
     * @param parameterClass
     * @throws ManagedComponentException if actualValue cannot be assigned to a variable of parameterclass
     */
    private void checkAssignability(Object actualValue, Class<?> parameterClass, String errorMessage)
    {
        if (actualValue != null) {
            // actualValue is always an object, so primitive formal classes are swapped for their
            // wrappers. For example, int.class becomes Integer.class, and an Integer value then
            // passes.
            if (parameterClass == boolean.class) {
                parameterClass = Boolean.class;
            }
            else if (parameterClass == byte.class) {
                parameterClass = Byte.class;
            }
            else if (parameterClass == char.class) {
                parameterClass = Character.class;
            }
            else if (parameterClass == double.class) {
                parameterClass = Double.class;
            }
            else if (parameterClass == float.class) {
                parameterClass = Float.class;
            }
            else if (parameterClass == int.class) {
                parameterClass = Integer.class;
            }
            else if (parameterClass == long.class) {
                parameterClass = Long.class;
            }
            else if (parameterClass == short.class) {
                parameterClass = Short.class;
            }
            // isAssignableFrom also accepts subclasses of the formal class; any other type throws
            // ManagedComponentException with the caller's message.
            if (!parameterClass.isAssignableFrom(actualValue.getClass())) {
                throw new ManagedComponentException(errorMessage);
            }
        }
    }

    /**
     * Validates that declared value employed by a definition makes sense, is sensical.
     * @param formalClass
     */
    protected void validateDefinition(Class<?> formalClass, String name, Class targetClass, Method method)
    {
    	// method and targetClass are only used to build the error messages, but they are
    	// dereferenced whenever one of these checks runs.
    	if (getDefaultValue() != null) {
            checkAssignability(getDefaultValue(), formalClass, " The default value for "+name+" (" + getDefaultValue() + ") of method '"+method.getName()+"' of class '"+targetClass.getName()+"' has wrong type. Expecting '" + formalClass.getName() + "', received '" + m_defaultValue.getClass() + "'");
        }
        if (getMinValue() != null) {
            checkAssignability(getMinValue(), formalClass, "The minimum value for "+name+" (" + getMinValue() + ") of method '"+method.getName()+"' of class '"+targetClass.getName()+"' has wrong type. Expecting '" + formalClass.getName() + "', received '" + m_minValue.getClass() + "'");
        }
        if (getMaxValue() != null) {
            checkAssignability(getMaxValue(), formalClass, "The maximum value for "+name+" (" + getMaxValue() + ") of method '"+method.getName()+"' of class '"+targetClass.getName()+"' has wrong type. Expecting '" + formalClass.getName() + "', received '" + m_maxValue.getClass() + "'");
        }
        if (getLegalValues() != null) {
            // Each legal value is checked separately, so the error names the first entry whose
            // type does not fit.
            for (Object legalValue : getLegalValues()) {
                checkAssignability(legalValue, formalClass, "The Legal value for "+name+" (" + legalValue + ") of method '"+method.getName()+"' of class '"+targetClass.getName()+"' has wrong type. Expecting '" + formalClass.getName() + "', received '" + legalValue.getClass() + "'");
            }
        }
    }



    protected Object getDefaultValue() {
        return m_defaultValue;
    }

    protected Object[] getLegalValues() {
        return m_legalValues;
    }

    protected Comparable<Object> getMaxValue() {
        return m_maxValue;
    }

    protected Comparable<Object> getMinValue() {
        return m_minValue;
    }
}
