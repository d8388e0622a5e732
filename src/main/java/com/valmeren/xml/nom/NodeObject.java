package com.valmeren.xml.nom;

/**
 * Wraps a node handle as an object, so a node can be the value of a setting or an operation
 * parameter. ManagedComponent shows it as the node's XML.
 */
public class NodeObject
{
    /** The wrapped node handle; 0 means no node. */
    private final int m_node;

    /**
     * @param node the node handle to wrap; 0 means no node.
     */
    public NodeObject(int node)
    {
        m_node = node;
    }

    /**
     * @return the wrapped node handle; 0 means no node.
     */
    public int getNode()
    {
        return m_node;
    }
}
