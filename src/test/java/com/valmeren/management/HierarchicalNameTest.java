/*
 * With the hierarchical-name property set to true, each component's ObjectName carries a key for
 * every ancestor, named by that ancestor's type. The type key joins the types along the path with
 * dots, and a name that holds a space is quoted.
 */
package com.valmeren.management;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.management.ObjectName;

import org.junit.jupiter.api.Test;

/** Its own JVM: the naming property is read once, when ManagedComponent is loaded. */
class HierarchicalNameTest
{
    @Test
    void namesCarryEveryAncestor() throws Exception
    {
        System.setProperty("com.valmeren.management.useHierarchicalName", "true");
        IManagedComponent root = ManagedComponentFactory.createRootComponent("Proc", "r", "Root", new Object());
        IManagedComponent svc = root.createSubComponent("Svc", "a b", "Quoted name", new Object());
        IManagedComponent leaf = svc.createSubComponent("Leaf", "c", "Leaf", new Object());
        assertEquals(new ObjectName("com.cordys:type=Proc,name=r"), ((ManagedComponent) root).getObjectName());
        // The space in "a b" makes the name quoted, both in svc's own name key and in the Svc key
        // that leaf inherits.
        assertEquals(new ObjectName("com.cordys:Proc=r,type=Proc.Svc,name=\"a b\""), ((ManagedComponent) svc).getObjectName());
        assertEquals(new ObjectName("com.cordys:Proc=r,Svc=\"a b\",type=Proc.Svc.Leaf,name=c"),
                ((ManagedComponent) leaf).getObjectName());
    }
}
