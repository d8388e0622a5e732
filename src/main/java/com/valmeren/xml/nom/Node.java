package com.valmeren.xml.nom;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

/**
 * Reads and edits the nodes of NOM trees by their int handles (0 means no node).
 */
public class Node
{
    /**
     * @param node an element handle.
     * @param name the attribute name.
     * @return the attribute's value, or null when the node has no such attribute.
     */
    public static String getAttribute(int node, String name)
    {
        org.w3c.dom.Node domNode = Document.nodeOf(node);
        if (domNode instanceof Element && ((Element) domNode).hasAttribute(name))
            return ((Element) domNode).getAttribute(name);
        return null;
    }

    /**
     * @param node an element handle.
     * @param name the attribute name.
     * @param defaultValue returned when the node has no such attribute.
     * @return the attribute's value, or defaultValue.
     */
    public static String getAttribute(int node, String name, String defaultValue)
    {
        String value = getAttribute(node, name);
        return value == null ? defaultValue : value;
    }

    /**
     * Sets an attribute of an element, adding it when absent.
     *
     * @param node an element handle.
     * @param name the attribute name.
     * @param value the new value.
     */
    public static void setAttribute(int node, String name, String value)
    {
        synchronized (Document.class)
        {
            ((Element) Document.nodeOf(node)).setAttribute(name, value);
        }
    }

    /**
     * @param node an element handle.
     * @param childName the name of the child element.
     * @param defaultValue returned when there is no such child or it holds no text.
     * @return the text of the first child element of that name, or defaultValue.
     */
    public static String getDataElement(int node, String childName, String defaultValue)
    {
        for (org.w3c.dom.Node child = Document.nodeOf(node).getFirstChild(); child != null; child = child
                .getNextSibling())
        {
            if (child instanceof Element && child.getNodeName().equals(childName))
                return getData(child, defaultValue);
        }
        return defaultValue;
    }

    /**
     * @param node a node handle.
     * @return the handle of the node's first child node of any kind, or 0 when it has none.
     */
    public static int getFirstChild(int node)
    {
        return Document.handleOf(Document.nodeOf(node).getFirstChild());
    }

    /**
     * @param node a node handle.
     * @return the handle of the node's last child node of any kind, or 0 when it has none.
     */
    public static int getLastChild(int node)
    {
        return Document.handleOf(Document.nodeOf(node).getLastChild());
    }

    /**
     * Inserts deep copies of the sibling range first..last right after ref, in ref's parent. The
     * range may lie in another tree or document.
     *
     * @param first the first node of the range.
     * @param last the last node of the range: first itself or a following sibling of it.
     * @param ref the node after which the copies are inserted; it must have a parent element.
     * @return the handle of the first copy.
     */
    public static int duplicateAndAppend(int first, int last, int ref)
    {
        synchronized (Document.class)
        {
            org.w3c.dom.Node refNode = Document.nodeOf(ref);
            org.w3c.dom.Node parent = refNode.getParentNode();
            if (!(parent instanceof Element))
                throw new IllegalArgumentException("NOM node " + ref + " has no parent element");
            // The range is collected first, since the copies may land inside it.
            List<org.w3c.dom.Node> range = new ArrayList<>();
            org.w3c.dom.Node lastNode = Document.nodeOf(last);
            org.w3c.dom.Node sibling = Document.nodeOf(first);
            range.add(sibling);
            while (sibling != lastNode)
            {
                sibling = sibling.getNextSibling();
                if (sibling == null)
                    throw new IllegalArgumentException("NOM node " + last + " is not a following sibling of " + first);
                range.add(sibling);
            }
            org.w3c.dom.Node previous = refNode;
            for (org.w3c.dom.Node node : range)
            {
                org.w3c.dom.Node copy = refNode.getOwnerDocument().importNode(node, true);
                parent.insertBefore(copy, previous.getNextSibling());
                Document.track(copy, true);
                previous = copy;
            }
            return Document.handleOf(refNode.getNextSibling());
        }
    }

    /**
     * Removes a node from its tree and frees its handle and those of the nodes below it. Deleting
     * a root element frees its whole tree.
     *
     * @param node a node handle.
     */
    public static void delete(int node)
    {
        Document.release(Document.nodeOf(node));
    }

    /**
     * @param node a node handle.
     * @return the document that holds the node's tree.
     */
    public static Document getDocument(int node)
    {
        return Document.documentOf(Document.nodeOf(node));
    }

    /**
     * @param node a node handle, or 0.
     * @param pretty whether elements are put on lines of their own and indented.
     * @return the node's XML without an XML declaration, or null for 0.
     */
    public static String writeToString(int node, boolean pretty)
    {
        if (node == 0)
            return null;
        try
        {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.setOutputProperty(OutputKeys.INDENT, pretty ? "yes" : "no");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(Document.nodeOf(node)), new StreamResult(writer));
            return pretty ? writer.toString().trim() : writer.toString();
        }
        catch (TransformerException ex)
        {
            throw new IllegalStateException("Cannot write NOM node " + node, ex);
        }
    }

    /**
     * @return the text directly inside a node (CDATA is loaded as text), or defaultValue when it
     *         holds none.
     */
    static String getData(org.w3c.dom.Node node, String defaultValue)
    {
        String data = null;
        for (org.w3c.dom.Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
        {
            if (child.getNodeType() == org.w3c.dom.Node.TEXT_NODE)
                data = (data == null ? "" : data) + child.getNodeValue();
        }
        return data == null ? defaultValue : data;
    }
}
