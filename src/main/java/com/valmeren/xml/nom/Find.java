package com.valmeren.xml.nom;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the elements below a NOM node that a path names. Path forms:
 * <ul>
 * <li><code>&lt;a&gt;&lt;b&gt;</code>: the node itself must be an <code>a</code>; then its
 * <code>b</code> children.</li>
 * <li><code>?&lt;a&gt;&lt;b&gt;</code>: every <code>a</code> at the node or anywhere below it, in
 * document order; then their <code>b</code> children.</li>
 * <li><code>&lt;a name="v"&gt;</code>: a step may require attribute values.</li>
 * <li><code>A/B</code>: the <code>A</code> children of the node, then their <code>B</code>
 * children. An empty path names the node itself.</li>
 * </ul>
 * Names are compared as written, prefix included.
 */
public class Find
{
    /** One step of the angle-bracket form: a name and any attribute filters. */
    private static final Pattern TAG = Pattern
            .compile("\\s*<([^\\s<>=\"'/]+)((?:\\s+[^\\s<>=\"']+\\s*=\\s*(?:\"[^\"]*\"|'[^']*'))*)\\s*>");

    /** One attribute filter inside a step. */
    private static final Pattern ATTRIBUTE = Pattern.compile("([^\\s<>=\"']+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')");

    /**
     * @param node the node to search from.
     * @param path the path.
     * @return the handle of the first element that the path names, or 0 when none.
     */
    public static int firstMatch(int node, String path)
    {
        int[] matches = match(node, path);
        return matches.length == 0 ? 0 : matches[0];
    }

    /**
     * @param node the node to search from.
     * @param path the path.
     * @return the handles of all elements that the path names; empty when none.
     */
    public static int[] match(int node, String path)
    {
        List<org.w3c.dom.Node> found = find(Document.nodeOf(node), path);
        int[] handles = new int[found.size()];
        for (int i = 0; i < handles.length; i++)
        {
            handles[i] = Document.handleOf(found.get(i));
        }
        return handles;
    }

    /**
     * @param node the node to search from.
     * @param path the path.
     * @param defaultValue returned when nothing matches or the first match holds no text.
     * @return the text of the first element that the path names, or defaultValue.
     */
    public static String firstDataWithDefault(int node, String path, String defaultValue)
    {
        List<org.w3c.dom.Node> found = find(Document.nodeOf(node), path);
        return found.isEmpty() ? defaultValue : Node.getData(found.get(0), defaultValue);
    }

    private static List<org.w3c.dom.Node> find(org.w3c.dom.Node start, String path)
    {
        String rest = path.trim();
        boolean anywhere = rest.startsWith("?");
        rest = anywhere ? rest.substring(1).trim() : rest;
        // A step is an element name followed by attribute name and value pairs.
        List<String[]> steps = new ArrayList<>();
        Matcher tag = TAG.matcher(rest);
        for (int pos = 0; rest.startsWith("<") && pos < rest.length(); pos = tag.end())
        {
            if (!tag.region(pos, rest.length()).lookingAt())
                throw new IllegalArgumentException("Invalid NOM path '" + path + "'");
            List<String> step = new ArrayList<>(List.of(tag.group(1)));
            for (Matcher attribute = ATTRIBUTE.matcher(tag.group(2)); attribute.find();)
            {
                step.add(attribute.group(1));
                step.add(attribute.group(2) != null ? attribute.group(2) : attribute.group(3));
            }
            steps.add(step.toArray(new String[0]));
        }
        for (String name : rest.startsWith("<") ? new String[0] : rest.split("/"))
        {
            if (!name.isBlank())
                steps.add(new String[] { name.trim() });
        }

        // The first step is matched against the node itself, its subtree or, for A/B, its children.
        List<org.w3c.dom.Node> current = new ArrayList<>();
        addNodes(start, current, anywhere);
        boolean toChildren = !anywhere && !rest.startsWith("<");
        for (String[] step : steps)
        {
            if (toChildren)
            {
                List<org.w3c.dom.Node> children = new ArrayList<>();
                for (org.w3c.dom.Node node : current)
                {
                    for (org.w3c.dom.Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
                        children.add(child);
                }
                current = children;
            }
            current.removeIf(node -> !matches(node, step));
            toChildren = true;
        }
        return current;
    }

    /** Adds the node and, when deep, every node below it, in document order. */
    private static void addNodes(org.w3c.dom.Node node, List<org.w3c.dom.Node> found, boolean deep)
    {
        found.add(node);
        for (org.w3c.dom.Node child = node.getFirstChild(); deep && child != null; child = child.getNextSibling())
            addNodes(child, found, true);
    }

    private static boolean matches(org.w3c.dom.Node node, String[] step)
    {
        if (node.getNodeType() != org.w3c.dom.Node.ELEMENT_NODE || !node.getNodeName().equals(step[0]))
            return false;
        for (int i = 1; i < step.length; i += 2)
        {
            if (!((org.w3c.dom.Element) node).hasAttribute(step[i])
                    || !((org.w3c.dom.Element) node).getAttribute(step[i]).equals(step[i + 1]))
                return false;
        }
        return true;
    }
}
