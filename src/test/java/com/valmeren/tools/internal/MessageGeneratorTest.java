/*
 * Checks the message class generator end to end by starting it as a separate Java process in a
 * temporary folder, then reading its exit code, its combined console output and the source file it
 * writes there. One test generates code from the bundle under src/main/resources and compares the
 * constants it declares with those of the compiled Messages class. The other tests check the exit
 * codes for bad arguments and that invalid bundles leave no file behind.
 */
package com.valmeren.tools.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmeren.localization.message.Message;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs MessageGenerator as a program, in its own JVM (it calls System.exit), in a temporary
 * working directory, where it writes its class file.
 */
public class MessageGeneratorTest
{
    /**
     * Fresh for each test, so a file left by one run cannot satisfy a later check; it is also the
     * child's working directory.
     */
    @TempDir
    Path m_dir;

    /** Runs the program; gives its exit code, a space, and what it printed. */
    private String run(String... args) throws Exception
    {
        // Uses the same java binary and class path as the test JVM, so the child sees the compiled
        // generator and its dependencies.
        List<String> command = new ArrayList<String>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path"), MessageGenerator.class.getName()));
        command.addAll(List.of(args));
        // The working directory decides where the generated file lands, so X.java and
        // Messages.java are looked for in m_dir. Merging stderr puts error messages in the same
        // captured text.
        Process process = new ProcessBuilder(command).directory(m_dir.toFile()).redirectErrorStream(true).start();
        // Reading all output before waitFor keeps the child from blocking on a full pipe;
        // readAllBytes returns once the child closes its output.
        String output = new String(process.getInputStream().readAllBytes());
        // For example, a usage error gives "255 Usage: MessageGenerator ...", and a clean run that
        // prints nothing gives "0 ".
        return process.waitFor() + " " + output;
    }

    @Test
    public void generatesTheShippedBundle() throws Exception
    {
        // Resolved against the test JVM's working directory and made absolute, because the child
        // runs in m_dir.
        String bundle = Path.of("src/main/resources/Cordys.ManagementLib.Messages.xml").toAbsolutePath().toString();
        // Success means exit code 0 and no output at all.
        assertEquals("0 ", run(bundle, "com.valmeren.managementlib.Messages"));
        // For the class name com.valmeren.managementlib.Messages, the file is Messages.java
        // directly in the working directory, and the package line comes from the name's prefix.
        String code = Files.readString(m_dir.resolve("Messages.java"));
        assertTrue(code.startsWith("package com.valmeren.managementlib;"));
        assertTrue(code.contains("MESSAGE_SET = MessageSet.getMessageSet(\"Cordys.ManagementLib.Messages\");"));
        Map<String, String> generated = new HashMap<String, String>();
        // Group 1 is the constant name and group 2 the id passed to getMessage.
        Matcher constant = Pattern.compile("public static final Message (\\w+) = MESSAGE_SET\\.getMessage\\(\"(\\w+)\"\\);").matcher(code);
        // put returns null only for a new key, so this fails if a constant name is declared twice.
        while (constant.find())
            assertEquals(null, generated.put(constant.group(1), constant.group(2)));
        Map<String, String> expected = new HashMap<String, String>();
        // Builds the expected map from every public Message field of the compiled class, read
        // statically with get(null).
        for (Field field : com.valmeren.managementlib.Messages.class.getFields())
            if (field.getType() == Message.class)
                expected.put(field.getName(), ((Message) field.get(null)).getResourceID());
        // Both directions are checked: the generated file may declare no extra constant and may
        // miss none.
        assertEquals(expected, generated);
    }

    @Test
    public void exitCodes() throws Exception
    {
        // A single argument is a usage error with exit code 255.
        assertTrue(run("only-one").startsWith("255 Usage: MessageGenerator"));
        // The relative name is resolved in m_dir, where no such file exists, giving 254.
        assertTrue(run("missing.xml", "X").startsWith("254 Input file missing.xml does not exist."));
        Files.writeString(m_dir.resolve("plain.txt"), "not xml");
        // A file that exists but is not XML gives 253.
        assertTrue(run("plain.txt", "X").startsWith("253 Unable to generate Messages."));
        // Class name X would give X.java; none may be left after any of the failures above.
        assertFalse(Files.exists(m_dir.resolve("X.java")));
    }

    @Test
    public void invalidBundlesWriteNoFile() throws Exception
    {
        // Each pair is a bundle and the start of the text the generator must print. The third
        // bundle expects " a " to clash with "a", so spaces around an id are expected not to make
        // it distinct.
        String[][] cases = {
            { "<MessageBundle><Message id=\"a\"><MessageText>A</MessageText></Message></MessageBundle>",
                "Message bundle id not speicified" },
            { "<MessageBundle id=\"B\"><Message id=\"a\"><Other>A</Other></Message></MessageBundle>",
                "Message id or message text not specified" },
            { "<MessageBundle id=\"B\"><Message id=\"a\"><MessageText>A</MessageText></Message>"
                + "<Message id=\" a \"><MessageText>A2</MessageText></Message></MessageBundle>",
                "Duplicate message id found for" + System.lineSeparator() + "Detail:a" } };
        for (String[] bundle : cases)
        {
            Files.writeString(m_dir.resolve("bundle.xml"), bundle[0]);
            String result = run("bundle.xml", "X");
            // These cases still exit with 0; only the printed text and the missing file show that
            // they failed. The whole result is the assertion message.
            assertTrue(result.startsWith("0 " + bundle[1]), result);
            assertFalse(Files.exists(m_dir.resolve("X.java")));
        }
    }
}
