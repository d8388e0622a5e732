package com.valmeren.xml.nom;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A NOM document: the XML trees loaded into it, parsed by the JDK's XML parser. Every node of a
 * live tree has an int handle (0 means no node) until it is deleted. The static members keep the
 * handle table, the live trees and the leak-info baseline of the whole process.
 */
public class Document
{
    /**
     * Told of every new Document.
     */
    public interface _IDocumentCreationEventListener
    {
        /**
         * Called once for every new Document, in the constructing thread.
         */
        void _onDocumentCreate();
    }

    /** Bytes counted for one node record, besides its names, values and text. */
    private static final int NODE_BYTES = 32;

    /** Bytes counted for one document record, besides its nodes. */
    private static final int DOCUMENT_BYTES = 64;

    /** Characters of a tree's XML shown in the leak report. */
    private static final int LEAK_XML_LENGTH = 120;

    /** User-data keys of a DOM node's handle and of a DOM document's tree record. */
    private static final String HANDLE_KEY = "nom.handle", TREE_KEY = "nom.tree";

    private static final List<_IDocumentCreationEventListener> s_listeners = new CopyOnWriteArrayList<>();

    /** Handle to DOM node, for every node of a live tree. */
    private static final Map<Integer, org.w3c.dom.Node> s_nodes = new HashMap<>();

    /** Live trees by id, in creation order. */
    private static final Map<Long, Tree> s_trees = new LinkedHashMap<>();

    /** Ids of the trees alive when the leak-info baseline was set; null without a baseline. */
    private static Set<Long> s_baseline = null;

    private static int s_nextHandle = 1;
    private static long s_nextTreeId = 1;
    private static int s_nextDocumentId = 1;

    /** Number of this document in the leak report. */
    private final int m_id;

    /** A tree loaded into a document: its root element, which is the root of a DOM document. */
    private record Tree(Document document, Element root, long id)
    {
    }

    /**
     * Creates an empty document and tells every registered creation listener.
     */
    public Document()
    {
        synchronized (Document.class)
        {
            m_id = s_nextDocumentId++;
        }
        s_listeners.forEach(_IDocumentCreationEventListener::_onDocumentCreate);
    }

    /**
     * @param listener told of every Document created from now on.
     */
    public static void addDocumentCreationEventListener(_IDocumentCreationEventListener listener)
    {
        s_listeners.add(listener);
    }

    /**
     * Parses an XML file into a new tree of this document. Element names are kept as written,
     * prefix included, and whitespace-only text is dropped.
     *
     * @param fileName the XML file.
     * @return the handle of the tree's root element.
     * @throws XMLException when the file cannot be read or is not well-formed XML.
     */
    public int load(String fileName) throws XMLException
    {
        return parse(new InputSource(new File(fileName).toURI().toASCIIString()), fileName);
    }

    /**
     * Parses XML text into a new tree of this document, as {@link #load(String)} does a file.
     *
     * @param xml the XML text.
     * @return the handle of the tree's root element.
     * @throws XMLException when the text is not well-formed XML.
     */
    public int parseString(String xml) throws XMLException
    {
        return parse(new InputSource(new StringReader(xml)), "the XML text");
    }

    private int parse(InputSource source, String name) throws XMLException
    {
        org.w3c.dom.Document dom;
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(false);
            factory.setCoalescing(true);
            // A DOCTYPE is not followed, so files naming a DTD load without it.
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setErrorHandler(new DefaultHandler());
            dom = builder.parse(source);
        }
        catch (SAXException | IOException | ParserConfigurationException ex)
        {
            throw new XMLException("Cannot load " + name + ": " + ex.getMessage(), ex);
        }
        Element root = dom.getDocumentElement();
        stripWhitespace(root);
        synchronized (Document.class)
        {
            Tree tree = new Tree(this, root, s_nextTreeId++);
            dom.setUserData(TREE_KEY, tree, null);
            s_trees.put(tree.id(), tree);
            track(root, true);
        }
        return handleOf(root);
    }

    /**
     * @return the number of documents that hold at least one live tree.
     */
    public static synchronized int getTotalNumDocuments()
    {
        return (int) s_trees.values().stream().map(Tree::document).distinct().count();
    }

    /**
     * @return the number of live node handles, that is the nodes of all live trees.
     */
    public static synchronized int getTotalNumNodes()
    {
        return s_nodes.size();
    }

    /**
     * @return the bytes held by all documents: their records and their nodes.
     */
    public static synchronized long getTotalMemory()
    {
        return getTotalNodesMemory() + (long) DOCUMENT_BYTES * getTotalNumDocuments();
    }

    /**
     * @return the bytes held by the nodes of all live trees: a record per node and two bytes per
     *         character of element names, attribute names and values, and text.
     */
    public static synchronized long getTotalNodesMemory()
    {
        return s_trees.values().stream().mapToLong(tree -> nodeBytes(tree.root())).sum();
    }

    /**
     * Records which trees are alive now, replacing any earlier baseline.
     */
    public static synchronized void setLeakInfoBaseline()
    {
        s_baseline = new HashSet<>(s_trees.keySet());
    }

    /**
     * Reports, per document, the trees created since the baseline that are still alive, with the
     * start of each tree's XML.
     *
     * @param newTreesThreshold a document with fewer new trees than this is left out.
     * @return the report, or a line saying that no baseline is set.
     */
    public static synchronized String getLeakInfo(int newTreesThreshold)
    {
        if (s_baseline == null)
            return "No NOM leak info baseline is set.";
        Map<Document, List<Tree>> newTrees = s_trees.values().stream().filter(tree -> !s_baseline.contains(tree.id()))
                .collect(Collectors.groupingBy(Tree::document, LinkedHashMap::new, Collectors.toList()));
        StringBuilder report = new StringBuilder("NOM trees created since the baseline and still alive,"
                + " per document with at least " + newTreesThreshold + " of them:\n");
        for (Map.Entry<Document, List<Tree>> entry : newTrees.entrySet())
        {
            if (entry.getValue().size() >= newTreesThreshold)
            {
                report.append("Document ").append(entry.getKey().m_id).append(": ")
                        .append(entry.getValue().size()).append(" new tree(s)\n");
                for (Tree tree : entry.getValue())
                {
                    String xml = Node.writeToString(handleOf(tree.root()), false);
                    report.append("  tree ").append(tree.id()).append(": ")
                            .append(xml.length() > LEAK_XML_LENGTH ? xml.substring(0, LEAK_XML_LENGTH) + "..." : xml)
                            .append('\n');
                }
            }
        }
        return report.toString();
    }

    /**
     * Drops the baseline and its records; getLeakInfo reports nothing until the next baseline.
     */
    public static synchronized void clearLeakInfoBaseline()
    {
        s_baseline = null;
    }

    /**
     * @return the DOM node of a handle.
     * @throws IllegalArgumentException when the handle is 0 or no longer names a node.
     */
    static synchronized org.w3c.dom.Node nodeOf(int handle)
    {
        org.w3c.dom.Node node = s_nodes.get(handle);
        if (node == null)
            throw new IllegalArgumentException("No NOM node with handle " + handle);
        return node;
    }

    /**
     * @return the handle of a DOM node, or 0 for null or a node outside every tree.
     */
    static int handleOf(org.w3c.dom.Node node)
    {
        Object handle = node == null ? null : node.getUserData(HANDLE_KEY);
        return handle == null ? 0 : (Integer) handle;
    }

    /**
     * @return the document holding the tree of a DOM node.
     */
    static Document documentOf(org.w3c.dom.Node node)
    {
        return ((Tree) node.getOwnerDocument().getUserData(TREE_KEY)).document();
    }

    /**
     * Gives a handle to a DOM node and to every node below it, or frees those handles.
     */
    static synchronized void track(org.w3c.dom.Node node, boolean add)
    {
        if (add)
        {
            s_nodes.put(s_nextHandle, node);
            node.setUserData(HANDLE_KEY, s_nextHandle++, null);
        }
        else
        {
            s_nodes.remove(handleOf(node));
            node.setUserData(HANDLE_KEY, null, null);
        }
        for (org.w3c.dom.Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
            track(child, add);
    }

    /**
     * Removes a DOM node from its tree and frees its handles and those of the nodes below it. A
     * root element takes its whole tree with it.
     */
    static synchronized void release(org.w3c.dom.Node node)
    {
        org.w3c.dom.Node parent = node.getParentNode();
        if (parent instanceof org.w3c.dom.Document)
            s_trees.remove(((Tree) parent.getUserData(TREE_KEY)).id());
        else if (parent != null)
            parent.removeChild(node);
        track(node, false);
    }

    private static long nodeBytes(org.w3c.dom.Node node)
    {
        long chars = node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE ? node.getNodeName().length() : 0;
        chars += node.getNodeValue() == null ? 0 : node.getNodeValue().length();
        NamedNodeMap attributes = node.getAttributes();
        for (int i = 0; attributes != null && i < attributes.getLength(); i++)
            chars += attributes.item(i).getNodeName().length() + attributes.item(i).getNodeValue().length();
        long bytes = NODE_BYTES + 2 * chars;
        for (org.w3c.dom.Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
            bytes += nodeBytes(child);
        return bytes;
    }

    private static void stripWhitespace(org.w3c.dom.Node node)
    {
        org.w3c.dom.Node child = node.getFirstChild();
        while (child != null)
        {
            org.w3c.dom.Node next = child.getNextSibling();
            if (child.getNodeType() == org.w3c.dom.Node.TEXT_NODE && child.getNodeValue().isBlank())
                node.removeChild(child);
            else
                stripWhitespace(child);
            child = next;
        }
    }
}
