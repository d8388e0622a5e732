/*
 * Checks the process component's XML counters and operations, read as composite attributes named
 * ctr_ plus the counter name. Document and node counts follow documents as they are loaded and
 * deleted. The leak report lists only the documents made after a baseline. Changing a counter's
 * window length or slot count zeroes its creation count, as resetCounter does.
 */
package com.valmeren.management;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.management.DynamicMBean;
import javax.management.RuntimeOperationsException;
import javax.management.openmbean.CompositeData;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.valmeren.xml.nom.Document;
import com.valmeren.xml.nom.Node;

class ManagedProcessTest
{
    @TempDir
    Path m_dir;

    private DynamicMBean m_process;

    /**
     * Writes the XML to a temp file under m_dir and loads it, returning the int node handle that
     * Node.delete later takes.
     */
    private int load(String xml) throws Exception
    {
        Path file = Files.writeString(Files.createTempFile(m_dir, "t", ".xml"), xml);
        return new Document().load(file.toString());
    }

    private long read(String counter, String item) throws Exception
    {
        // The item is widened to long whatever its numeric type.
        return ((Number) ((CompositeData) m_process.getAttribute("ctr_" + counter)).get(item)).longValue();
    }

    private long created() throws Exception
    {
        return read("NOMDocumentCreation", "numOfOccurrencesSinceReset");
    }

    @Test
    void processComponentFollowsTheTrees() throws Exception
    {
        ManagedProcess.setProcessName("Proc");
        m_process = (DynamicMBean) ManagedProcess.createManagedComponent("the process");
        // Counts are compared with these baselines, as other code in the same JVM may already have
        // made documents and nodes.
        long documents = read("numOfNOMDocuments", "currentValue"), nodes = read("numOfNOMNodes", "currentValue");
        long creations = created();

        int early = load("<early/>");
        m_process.invoke("setNOMLeakInfoBaseline", new Object[0], null);
        int late = load("<late><a>text</a></late>");
        // Two loads give two creations; the node count rises by 1 for <early/> and by 3 for
        // <late>, its <a> and the text, making 4.
        assertEquals(creations + 2, created());
        assertEquals(documents + 2, read("numOfNOMDocuments", "currentValue"));
        assertEquals(nodes + 4, read("numOfNOMNodes", "currentValue"));
        String leaks = (String) m_process.invoke("getNOMLeakInfo", new Object[] { 1 }, null);
        // Only late was loaded after the baseline was set.
        assertTrue(leaks.contains("<late>") && !leaks.contains("<early"), leaks);

        // Deleting late takes away its document and its three nodes, leaving early's one of each.
        Node.delete(late);
        assertEquals(documents + 1, read("numOfNOMDocuments", "currentValue"));
        assertEquals(nodes + 1, read("numOfNOMNodes", "currentValue"));
        // Deleted so that no documents are left over from this test.
        Node.delete(early);

        // A changed window length or slot count restarts the counters, as a reset does.
        m_process.invoke("setCounterMAWLength", new Object[] { "/Proc", "*", 4000 }, null);
        // The length change zeroed the count; the following new Document() makes it 1 again, until
        // the slot change zeroes it once more.
        assertEquals(0, created());
        new Document();
        m_process.invoke("setCounterMAWSlots", new Object[] { "/Proc", "ctr_NOMDocumentCreation", 10 }, null);
        assertEquals(0, created());
        new Document();
        assertEquals(1, created());
        m_process.invoke("resetCounter", new Object[] { "/Proc", "*" }, null);
        assertEquals(0, created());
        // With "*", a slot count of 1 is refused, as a window needs at least two slots.
        assertThrows(RuntimeOperationsException.class,
                () -> m_process.invoke("setCounterMAWSlots", new Object[] { "/Proc", "*", 1 }, null));
    }
}
