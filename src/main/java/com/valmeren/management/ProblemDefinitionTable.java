/*
 * Builds the JMX open-data tables that list problem definitions and currently open problems for a
 * managed component and, optionally, every component below it. Two tabular types are fixed at
 * class load through defineTable, each indexed by component object name plus problem ID, so one
 * row stands for one problem on one component. The public entry points create an empty table of
 * the right type, fill it from the given component, then walk sub-components depth-first into that
 * same table. Open rows come only from problem definitions whose isOpen reports true, and carry
 * the formatted raise message and the exception text.
 */
package com.valmeren.management;

import com.valmeren.localization.StringFormatter;
import com.valmeren.util.logger.CordysLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;
import javax.management.openmbean.TabularData;
import javax.management.openmbean.TabularDataSupport;
import javax.management.openmbean.TabularType;

class ProblemDefinitionTable {

	/**
	 * Describes one table column: its item name, open type and description, which defineTable
	 * splits into the parallel arrays CompositeType needs.
	 */
	private static class FieldDefinition {
		final String  name;
		final OpenType type;
		final String  desc;
		FieldDefinition(String name, OpenType type, String desc) {
			this.name = name;
			this.type = type;
			this.desc = desc;
		}
	}
	
	/**
	 * Each column's name is also the key used in the row maps built below, so renaming one here
	 * changes both the type and every row together.
	 */
	private static final FieldDefinition PROBLEM_ID      	          	      = new FieldDefinition("problemId",          SimpleType.STRING,     "The problem ID of the problem");
	private static final FieldDefinition PROBLEM_CLEAR_DESCRIPTION    	  = new FieldDefinition("problemClearDescription",   SimpleType.STRING, "The problem clear alert description");
	private static final FieldDefinition PROBLEM_RAISE_DESCRIPTION    	  = new FieldDefinition("problemRaiseDescription",   SimpleType.STRING, "The problem raise alert description");
	private static final FieldDefinition COMPONENT_OBJECT_NAME            = new FieldDefinition("componentObjectName",SimpleType.OBJECTNAME,     "The name of the JMX Component");
	private static final FieldDefinition PROBLEM_TEXT		      	      = new FieldDefinition("problemText",           SimpleType.STRING,     "The text of the problem");
	private static final FieldDefinition PROBLEM_EXCEPTION                = new FieldDefinition("problemException",   SimpleType.STRING,     "The exeception for the problem");
	
	private static final CordysLogger s_logger = CordysLogger.getCordysLogger(ProblemDefinitionTable.class);
	
    /**
     * Both types are built while the class initialises; an OpenDataException there becomes a
     * ManagedComponentException, so the class fails to load rather than yielding a partial type.
     */
    private static final TabularType s_problemDefinitionTableType = defineTable("ProblemDefinition", "A defined problem defined on a component",
                                                                                "ProblemDefinitionTable", "A table of problems defined on this component and optionally its sub-components",
                                                                                new FieldDefinition[] { COMPONENT_OBJECT_NAME, PROBLEM_ID },
                                                                                new FieldDefinition[] { PROBLEM_RAISE_DESCRIPTION, PROBLEM_CLEAR_DESCRIPTION});
    
    private static final TabularType s_openProblemTableType = defineTable("OpenProblem", "An open problem on a component",
            																	"OpenProblemTable", "A table of problems open on this component or optionally on its sub-components",
            																	new FieldDefinition[] { COMPONENT_OBJECT_NAME, PROBLEM_ID },
            																	new FieldDefinition[] { PROBLEM_TEXT, PROBLEM_EXCEPTION });
    
    /**
     * Selectors passed to getField; any other value makes it throw IllegalArgumentException.
     */
    private static final int NAME = 0;
    private static final int DESC = 1;
    private static final int TYPE = 2;

    private static TabularType defineTable(String entryTypeName, String entryTypeDesc, String tableTypeName, String tableTypeDesc,
            FieldDefinition[] indexFields, FieldDefinition[] nonIndexFields) {

        // getField builds a String[] for NAME and DESC and an OpenType[] for TYPE, so these casts
        // hold at runtime.
        String[] indexNames = (String[]) getField(NAME, indexFields);
        String[] indexDescs = (String[]) getField(DESC, indexFields);
        OpenType[] indexTypes = (OpenType[]) getField(TYPE, indexFields);

        String[] nonIndexNames = (String[]) getField(NAME, nonIndexFields);
        String[] nonIndexDescs = (String[]) getField(DESC, nonIndexFields);
        OpenType[] nonIndexTypes = (OpenType[]) getField(TYPE, nonIndexFields);

        try {
            // Index columns come first, then the others; names, descriptions and types stay
            // aligned because all three are concatenated in the same order. For the definition
            // table the items are componentObjectName, problemId, problemRaiseDescription,
            // problemClearDescription.
            final CompositeType rowType = new CompositeType(entryTypeName,
                    entryTypeDesc, concat(indexNames, nonIndexNames), concat(indexDescs, nonIndexDescs),
                    concat(indexTypes, nonIndexTypes));
            // Only the index names form the row key, so TabularDataSupport.put rejects a second
            // row with the same component and problem ID.
            return new TabularType(tableTypeName, tableTypeDesc, rowType, indexNames);
        } catch (OpenDataException ex) {
            s_logger.error("Error while composing the tabular type for '" + tableTypeName + "'", ex);
            throw new ManagedComponentException(ex);
        }
    }

    /**
     * Copies one attribute, chosen by the selector, out of each field into a new array of the same
     * length and order.
     */
    private static Object[] getField(int field, FieldDefinition[] fields) {
        switch (field) {
        case NAME:
            final String[] names = new String[fields.length];
            for (int i = 0; i < fields.length; i++) {
                names[i] = fields[i].name;
            }
            return names;
        case DESC:
            final String[] descs = new String[fields.length];
            for (int i = 0; i < fields.length; i++) {
                descs[i] = fields[i].desc;
            }
            return descs;
        case TYPE:
            final OpenType[] types = new OpenType[fields.length];
            for (int i = 0; i < fields.length; i++) {
                types[i] = fields[i].type;
            }
            return types; 
        default:
            throw new IllegalArgumentException("Unknown field: " + field);
        }
    }

    /**
     * With lengths 2 and 2 the result has 4 slots: array1 fills 0 and 1, and array2 is copied
     * starting at index 2.
     */
    private static OpenType[] concat(OpenType[] array1, OpenType[] array2) {
        OpenType[] allTypes = new OpenType[array1.length + array2.length];
        System.arraycopy(array1, 0, allTypes, 0, array1.length);
        System.arraycopy(array2, 0, allTypes, array1.length, array2.length);
        return allTypes;
    }

    private static String[] concat(String[] array1, String[] array2) {
        String[] allStrings = new String[array1.length + array2.length];
        System.arraycopy(array1, 0, allStrings, 0, array1.length);
        System.arraycopy(array2, 0, allStrings, array1.length, array2.length);
        return allStrings;
    }
    
    /**
     * Return a collection of defined problems on this component and its sub components.
     * 
     * @param managedComponent
     * @param includeSubComponents
     *            if <code>true</code> then sub components are included
     * @return the collection of defined problems
     * @throws OpenDataException
     */
    static TabularData getDefinedProblems(ManagedComponent managedComponent, boolean includeSubComponents) throws OpenDataException {
        // With includeSubComponents false, only this component's own problems are listed.
        final TabularDataSupport definedProblems = new TabularDataSupport(s_problemDefinitionTableType);
        
        // The component's own rows go in first; sub-component rows are added to the same table
        // afterwards.
        buildDefinedProblemsTable(managedComponent, definedProblems);
        
        if (includeSubComponents) {
            iterateThroughSubComponents(managedComponent, definedProblems, false);
        }
        
        return definedProblems;
    }
    
    /**
     * Return a collection of open problems on this component and its sub components.
     * 
     * @param managedComponent
     * @param includeSubComponents
     *            if <code>true</code> then sub components are included
     * @return the collection of open problems
     * @throws OpenDataException
     */
    static TabularData getOpenProblems(ManagedComponent managedComponent, boolean includeSubComponents) throws OpenDataException {
        final TabularDataSupport openProblems = new TabularDataSupport(s_openProblemTableType);
        
        buildOpenProblemsTable(managedComponent, openProblems);
        
        if (includeSubComponents) {
            iterateThroughSubComponents(managedComponent, openProblems, true);
        }
        
        return openProblems;
    }

    /**
     * Visits sub-components depth-first, adding each child's rows before descending into it, so
     * one table collects rows from every level. A null sub-component list ends that branch.
     */
    private static void iterateThroughSubComponents(IManagedComponent managedComponent, TabularDataSupport completeData,
            boolean isOpen) throws OpenDataException {
        //Build tables for sub components
        if (managedComponent.getSubComponents() != null) {
            for (final IManagedComponent subComponent : managedComponent.getSubComponents()) {
            	
            	// isOpen chooses the row builder, and the caller must pass the table whose type
            	// matches it, since the two row types have different columns.
            	if (!isOpen)
            		buildDefinedProblemsTable((ManagedComponent)subComponent, completeData);
            	else
            		buildOpenProblemsTable((ManagedComponent)subComponent, completeData);
            	
                iterateThroughSubComponents(subComponent, completeData, isOpen);
            }
        }
    }
    
    private static void buildDefinedProblemsTable(ManagedComponent managedComponent, TabularDataSupport completeData)
        throws OpenDataException {
        final List<ProblemDefinition> problemDefinitions = managedComponent.getProblemDefinitions();
        if (problemDefinitions != null) {
            for (final ProblemDefinition problemDef : problemDefinitions) {
                // The map keys must match the row type's item names exactly, or
                // CompositeDataSupport throws OpenDataException.
                final Map<String, Object> map = new HashMap<String, Object>();
                map.put(COMPONENT_OBJECT_NAME.name, managedComponent.getObjectName());
                map.put(PROBLEM_ID.name, problemDef.getProblemRaiseAlert().getMessage().getFullyQualifiedResourceID());
                // Both descriptions are the alert message texts rendered in the management locale,
                // without any arguments filled in.
                map.put(PROBLEM_RAISE_DESCRIPTION.name, problemDef.getProblemRaiseAlert().getMessage().getMessage(ManagedComponent.getManagementLocale()));
                map.put(PROBLEM_CLEAR_DESCRIPTION.name, problemDef.getProblemClearAlert().getMessage().getMessage(ManagedComponent.getManagementLocale()));
                
                completeData.put(new CompositeDataSupport(s_problemDefinitionTableType.getRowType(), map));
            }
        }
    }

    private static void buildOpenProblemsTable(ManagedComponent managedComponent, TabularDataSupport completeData)
    throws OpenDataException {
    	final List<ProblemDefinition> problemDefinitions = managedComponent.getProblemDefinitions();
    	if (problemDefinitions != null) {
    		for (final ProblemDefinition problemDef : problemDefinitions) {
    			// A definition counts as open while its next resolve time is nonzero, that is
    			// between raiseProblem and notifyResolved.
    			if (problemDef.isOpen()) {
	    			final Map<String, Object> map = new HashMap<String, Object>();
	    			map.put(COMPONENT_OBJECT_NAME.name, managedComponent.getObjectName());
	    			map.put(PROBLEM_ID.name, problemDef.getProblemRaiseAlert().getMessage().getFullyQualifiedResourceID());
					// The raise message is formatted with the arguments stored when the problem
					// was raised.
					map.put(PROBLEM_TEXT.name, StringFormatter.format(ManagedComponent.getManagementLocale(),
							problemDef.getProblemRaiseAlert().getMessage(), 
							problemDef.getOpenProblemArguments()));
					
					if (problemDef.getOpenProblemException() != null) {
						map.put(PROBLEM_EXCEPTION.name, problemDef.getOpenProblemException().getLocalizedMessage());
					} else {
						// With no exception recorded the column holds an empty string.
						map.put(PROBLEM_EXCEPTION.name, "");
					}
	    			completeData.put(new CompositeDataSupport(s_openProblemTableType .getRowType(), map));
        		}
    		}
    	}
    }

    /**
     * These are the same type instances used to create the tables returned above.
     */
    static TabularType getTabularType() {
        return s_problemDefinitionTableType;
    }
    
    static TabularType getTabularTypeForOpenProblems() {
        return s_openProblemTableType;
    }
}
