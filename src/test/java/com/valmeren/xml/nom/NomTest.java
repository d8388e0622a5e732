/*
 * Covers the XML node API, in which documents are loaded from files and nodes are passed around as
 * int handles. Find locates nodes with two path syntaxes, Node reads, copies and deletes them, and
 * Document keeps global counts of documents, nodes and memory, along with a leak report. Each test
 * deletes the roots it loads, so the global counts return to what they were.
 */
package com.valmeren.xml.nom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs both search syntaxes, tree edits and the global document counters against small XML files.
 */
class NomTest
{
    /**
     * Two appenders holding three param elements in all, and a root that refers to B; the DOCTYPE
     * line is part of the parsed text.
     */
    private static final String LOG4J = "<!DOCTYPE log4j:configuration SYSTEM \"log4j.dtd\">\n"
            + "<log4j:configuration xmlns:log4j=\"http://jakarta.apache.org/log4j/\">\n"
            + "  <appender name=\"A\"><param name=\"File\" value=\"a.log\"/></appender>\n"
            + "  <appender name=\"B\"><param name=\"File\" value=\"b.log\"/><param name=\"X\" value=\"x\"/></appender>\n"
            + "  <root><appender-ref ref=\"B\"/></root>\n"
            + "</log4j:configuration>\n";

    @TempDir
    Path m_dir;

    /**
     * Loads into the given document, so several files can share one, and returns the root
     * element's handle.
     */
    private int load(Document document, String name, String xml) throws IOException, XMLException
    {
        Path file = m_dir.resolve(name);
        Files.writeString(file, xml);
        return document.load(file.toString());
    }

    @Test
    void findPathForms() throws Exception
    {
        int root = load(new Document(), "log4j.xml", LOG4J);
        // A leading "?" searches the node itself and all its descendants, so the root matches
        // itself.
        assertEquals(root, Find.firstMatch(root, "?<log4j:configuration>"));
        // A has one param and B has two.
        assertEquals(3, Find.match(root, "?<appender><param>").length);
        // Extra spaces inside the attribute step do not prevent the match.
        int b = Find.firstMatch(root, "<log4j:configuration><appender   name=\"B\">");
        assertEquals("B", Node.getAttribute(b, "name"));
        // Single-quoted attribute values match as well.
        assertEquals("x", Node.getAttribute(Find.firstMatch(b, "?<param name='X'>"), "value"));
        // The first step of <a><b> names the node itself, not a descendant.
        assertEquals(0, Find.firstMatch(b, "<log4j:configuration><appender>"));
        // A search that finds no node gives 0, and match gives an empty array.
        assertEquals(0, Find.firstMatch(root, "<log4j:configuration><appender name=\"C\">"));
        assertEquals(0, Find.match(root, "?<category>").length);

        int settings = load(new Document(), "settings.xml", "<settings><Servers>"
                + "<Server password=\"p\">host1</Server><Server>host2</Server></Servers></settings>");
        // The slash syntax starts at the node's children, so Servers/Server finds the first server
        // and returns its text.
        assertEquals("host1", Find.firstDataWithDefault(settings, "Servers/Server", null));
        assertEquals("p", Node.getAttribute(Find.firstMatch(settings, "Servers/Server"), "password"));
        assertEquals(2, Find.match(settings, "Servers/Server").length);
        assertEquals("none", Find.firstDataWithDefault(settings, "Servers/Missing", "none"));
        // Server is not a child of settings, so there is no match.
        assertEquals(0, Find.firstMatch(settings, "Server"));
        // Deleting a root frees its whole document.
        Node.delete(root);
        Node.delete(settings);
    }

    @Test
    void editTrees() throws Exception
    {
        int root = load(new Document(), "log4j.xml", LOG4J);
        // As LoggerConfigurator does: a second file loaded into the same document, copied in.
        int other = load(Node.getDocument(root), "other.xml",
                "<log4j:configuration><category name=\"c\"><appender-ref ref=\"A\"/></category></log4j:configuration>");
        // Both roots belong to one document, which is the precondition for copying between them.
        assertTrue(Node.getDocument(other) == Node.getDocument(root));
        // Copies the range from the first node to the second, here one category, after the root's
        // first child, appender A.
        int copy = Node.duplicateAndAppend(Find.firstMatch(other, "?<category>"), Find.firstMatch(other, "?<category>"),
                Node.getFirstChild(root));
        assertEquals(copy, Find.firstMatch(root, "<log4j:configuration><category name=\"c\">"));
        String xml = Node.writeToString(root, false);
        // The copy lies between appender A and appender B.
        assertTrue(xml.indexOf("name=\"A\"") < xml.indexOf("<category") && xml.indexOf("<category") < xml.indexOf("name=\"B\""), xml);
        // The copy does not depend on the source, which can be deleted.
        Node.delete(other);
        assertEquals("A", Node.getAttribute(Find.firstMatch(copy, "?<appender-ref>"), "ref"));

        // A range of two siblings, copied after the last child.
        int[] appenders = Find.match(root, "<log4j:configuration><appender>");
        // Copies both appenders, A and B, after the last child, so the copy of B becomes the new
        // last child.
        Node.duplicateAndAppend(appenders[0], appenders[1], Node.getLastChild(root));
        // Two originals plus two copies.
        assertEquals(4, Find.match(root, "?<appender>").length);
        assertEquals("B", Node.getAttribute(Node.getLastChild(root), "name"));

        Node.delete(appenders[1]);
        assertEquals(3, Find.match(root, "?<appender>").length);
        // A handle to a deleted node is rejected, not reused.
        assertThrows(IllegalArgumentException.class, () -> Node.getAttribute(appenders[1], "name"));
        // Handle 0 writes as null.
        assertNull(Node.writeToString(0, true));

        int bundle = load(new Document(), "bundle.xml", "<MessageBundle id=\"b\"><Message id=\"m1\">"
                + "<MessageText>Hi</MessageText></Message><Message id=\"m2\"><MessageText/></Message></MessageBundle>");
        int[] messages = Find.match(bundle, "?<Message>");
        assertEquals("Hi", Node.getDataElement(messages[0], "MessageText", null));
        // The empty MessageText element gives null.
        assertNull(Node.getDataElement(messages[1], "MessageText", null));
        // A missing child element gives the default.
        assertEquals("d", Node.getDataElement(messages[0], "Other", "d"));
        assertNull(Node.getAttribute(bundle, "missing"));
        Node.setAttribute(bundle, "missing", "set");
        // Once the attribute is set, the default is not used.
        assertEquals("set", Node.getAttribute(bundle, "missing", "d"));
        Node.delete(root);
        Node.delete(bundle);
    }

    @Test
    void totalsAndLeakInfo() throws Exception
    {
        AtomicInteger created = new AtomicInteger();
        // The listener counts each document created after it is added.
        Document.addDocumentCreationEventListener(() -> created.incrementAndGet());
        // Totals before this test's documents, so later checks use differences.
        int documents = Document.getTotalNumDocuments();
        int nodes = Document.getTotalNumNodes();
        long memory = Document.getTotalMemory();

        int early = load(new Document(), "early.xml", "<early><a>text</a></early>");
        assertEquals(documents + 1, Document.getTotalNumDocuments());
        // Three nodes for <early><a>text</a></early>: two elements and the text.
        assertEquals(nodes + 3, Document.getTotalNumNodes());
        long earlyMemory = Document.getTotalMemory();
        long earlyNodesMemory = Document.getTotalNodesMemory();
        // Total memory grew, and node memory is only a part of it.
        assertTrue(earlyMemory > memory && earlyNodesMemory < earlyMemory);

        // From here on, the leak report lists only documents created after the baseline.
        Document.setLeakInfoBaseline();
        int late = load(new Document(), "late.xml", "<late attr=\"value\"><b/></late>");
        // Two documents were created since the listener was added: early and late.
        assertEquals(2, created.get());
        assertEquals(documents + 2, Document.getTotalNumDocuments());
        assertTrue(Document.getTotalNodesMemory() > earlyNodesMemory);
        String report = Document.getLeakInfo(1);
        assertTrue(report.contains("<late attr=\"value\">") && !report.contains("<early>"), report);
        // With argument 2, the late document is not listed.
        assertFalse(Document.getLeakInfo(2).contains("<late"));

        Node.delete(late);
        assertEquals(documents + 1, Document.getTotalNumDocuments());
        // Deleting the late root frees its document, so the totals return exactly to their values
        // after early was loaded.
        assertEquals(earlyMemory, Document.getTotalMemory());
        assertFalse(Document.getLeakInfo(1).contains("<late"));
        Document.clearLeakInfoBaseline();
        int again = load(new Document(), "late.xml", "<late/>");
        // After the baseline is cleared, new documents no longer appear in the report.
        assertFalse(Document.getLeakInfo(0).contains("<late"));
        Node.delete(again);

        Node.delete(Find.firstMatch(early, "<early><a>"));
        // Deleting <a> removes it and its text, so three nodes become one.
        assertEquals(nodes + 1, Document.getTotalNumNodes());
        Node.delete(early);
    }
}
