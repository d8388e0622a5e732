package com.valmeren.xml.xpath;

import java.lang.ref.Cleaner;
import java.util.HashMap;
import java.util.Map;

/**
 * An XPath over NOM trees. Only the counts of its objects are in use: the process component reads
 * them as counters. XPath objects with the same expression text share one expression object.
 */
public class XPath
{
    /** Tells the counts when an XPath object is collected. */
    private static final Cleaner s_cleaner = Cleaner.create();

    /** Live XPath objects per expression text; each key is one expression object. */
    private static final Map<String, Integer> s_expressions = new HashMap<>();

    /** Number of live XPath objects. */
    private static int s_numXPathObjects = 0;

    /**
     * Creates an XPath object for an expression and counts it until it is garbage collected.
     *
     * @param expression the XPath expression text.
     */
    public XPath(String expression)
    {
        synchronized (XPath.class)
        {
            s_numXPathObjects++;
            s_expressions.merge(expression, 1, Integer::sum);
        }
        s_cleaner.register(this, () -> release(expression));
    }

    private static synchronized void release(String expression)
    {
        s_numXPathObjects--;
        s_expressions.computeIfPresent(expression, (text, count) -> count == 1 ? null : count - 1);
    }

    /**
     * @return the number of XPath objects that exist.
     */
    public static synchronized int getTotalXPathObjects()
    {
        return s_numXPathObjects;
    }

    /**
     * @return the number of XPath expression objects that exist.
     */
    public static synchronized int getTotalXPathExpressionObjects()
    {
        return s_expressions.size();
    }
}
