/*
 * One setup builds a root tree whose settings come from a caller handler, a system property and an
 * XML file. Hot settings are pushed into an implementation object, and operations run on that
 * object or on static methods. Two sub-components reach a named collection of the root. After the
 * tree is registered behind an RMI connector, the order-1 tests read and change it over JMX. The
 * order-2 test unregisters it last, because the other tests need it registered.
 */
package com.valmeren.management;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmeren.xml.nom.Document;
import com.valmeren.xml.nom.Node;
import com.valmeren.xml.nom.NodeObject;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.RuntimeOperationsException;
import javax.management.openmbean.OpenMBeanParameterInfo;
import javax.management.openmbean.TabularData;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** One root per JVM: the tree, its settings and operations are defined once, then registered. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ManagedComponentTest
{
    /** The caller's persistence: stored values by name, and a count of saves. */
    static class Handler implements ISettingsPersistenceHandler
    {
        /**
         * save fills this map and getSettingValue answers from it, so a value put here before a
         * setting is defined acts as its stored value.
         */
        final Map<String, Object> stored = new HashMap<>();
        int saves;

        public void setManagedComponent(IManagedComponent component)
        {
        }

        public void load()
        {
        }

        public void save(ISettingsCollection collection)
        {
            // The count shows which collection a write saved, and how many times.
            saves++;
            collection.forEach(setting -> stored.put(setting.getName(), setting.getValue()));
        }

        public Object getSettingValue(ISettingDefinition setting)
        {
            return stored.get(setting.getName());
        }
    }

    /**
     * Implementation object of the root: setHot and setTree receive the hot settings, and add
     * serves the add operation, which is defined without a class.
     */
    public static class Impl
    {
        int hot;
        NodeObject tree;

        public void setHot(int value)
        {
            hot = value;
        }

        public void setTree(NodeObject value)
        {
            tree = value;
        }

        public int add(int a, int b)
        {
            return a + b;
        }
    }

    /**
     * Static target of the echo operation, reached through the class given to defineOperation.
     */
    public static String echo(String text)
    {
        return "echo " + text;
    }

    /**
     * Returns the first child of the given XML; over JMX both the argument and the result are XML
     * text.
     */
    public static NodeObject firstChild(NodeObject node)
    {
        return new NodeObject(Node.getFirstChild(node.getNode()));
    }

    /**
     * Collects each component that an initialization hook receives.
     */
    static final List<IManagedComponent> hooked = new ArrayList<>();
    static final Impl impl = new Impl();
    /**
     * handler backs the root's default collection and shared backs the collection named "shared",
     * so their save counts tell the two apart.
     */
    static final Handler handler = new Handler(), shared = new Handler();
    static IManagedComponent root, svc, leaf;
    static ObjectName rootName, svcName;
    static MBeanServerConnection conn;

    @BeforeAll
    static void defineAndRegister() throws Exception
    {
        ManagedComponentFactory._addInitializationHook(hooked::add);
        root = ManagedComponentFactory.createRootComponent("Proc", "root", "The root", impl);
        // This hook is added after the root exists and still receives it; treeNamesPathsAndHooks
        // expects the root twice, once per hook.
        ManagedComponentFactory._addInitializationHook(hooked::add);

        // The WCPProp: provider reads this property for the "stored" and "wcp" settings.
        System.setProperty("test.legacy", "7");
        File xml = File.createTempFile("settings", ".xml");
        xml.deleteOnExit();
        // The file gives the SPConf: provider an element text, an attribute and a whole element to
        // return.
        Files.writeString(xml.toPath(), "<settings><server port=\"8080\"><host>h1</host></server></settings>");
        root.addLegacyPropertyProvider("WCPProp:", new WCPPropertiesLegacySettingProvider());
        root.addLegacyPropertyProvider("SPConf:",
                new LDAPBusConfigSettingsLegacySettingProvider(new Document().load(xml.getPath())));
        // Stored before the definition, so the handler's value beats both the legacy property and
        // the default: "stored" reads back as "handler".
        handler.stored.put("stored", "handler");
        ISettingsCollection settings = root.createSettingsCollection(handler);
        // Hot setting pushed to impl through setHot, with default 5 and limits 1 to 10, so writing
        // 8 passes and 11 is refused.
        settings.defineHotSetting("hot", "Hot", "hot", impl, null, 5, 1, 10);
        settings.defineColdSetting("stored", "Handler first", "WCPProp:test.legacy", "default");
        settings.defineColdSetting("wcp", "Legacy property", "WCPProp:test.legacy", 1);
        // test.undefined is never set, so the provider finds nothing and the default "default" is
        // used.
        settings.defineColdSetting("fallback", "Default", "WCPProp:test.undefined", "default");
        // server/host gives the element text h1, server@port the attribute converted to the
        // Integer type of the default (8080), and server? the whole server element as XML.
        settings.defineColdSetting("host", "Text", "SPConf:server/host", "none");
        settings.defineColdSetting("port", "Attribute", "SPConf:server@port", 0);
        settings.defineColdSetting("node", "Node", "SPConf:server?", "none");
        // Only "a" and "b" are legal values, so a write of "c" is refused.
        settings.defineColdSetting("mode", "Legal values", null, "a", new Object[] { "a", "b" });
        // A write-only setting can be set over JMX and read through getSettingValue, but
        // getAttribute on it fails.
        settings.defineWriteOnlyColdSetting("secret", "Write-only", null, String.class);
        settings.defineHotSetting("tree", "NodeObject", "tree", impl, null);
        // A named collection with its own handler: writing quota saves through shared, not
        // handler.
        root.createSettingsCollection("shared", shared).defineColdSetting("quota", "Named", null, 1);
        // a has the range 0 to 100 and default 1; b has the legal values 2 and 3 and default 2.
        // The two defaults add up to 3.
        root.defineOperation("add", "Adds", null, null, new IParameterDefinition[] {
            new ParameterDefinition("a", "Range", 1, 0, 100), new ParameterDefinition("b", "Legal", 2, new Object[] { 2, 3 }) },
                OperationImpact.INFO);
        root.defineOperation("echo", "Static", null, ManagedComponentTest.class,
                new IParameterDefinition[] { new ParameterDefinition("text", "Text") }, OperationImpact.ACTION);
        root.defineOperation("firstChild", "NodeObject", null, ManagedComponentTest.class,
                new IParameterDefinition[] { new ParameterDefinition("node", "XML") }, OperationImpact.INFO);

        svc = root.createSubComponent("Svc", "a b", "Quoted name", new Object());
        leaf = svc.createSubComponent("Leaf", "leaf", "A leaf", new Object());
        shared.stored.put("limit", 4);
        // svc has no collection of its own named "shared", so the lookup reaches the root's one,
        // and the value 4 stored in shared beats the default 3.
        svc.getSettingsCollection("shared").defineColdSetting("limit", "From the root's collection", null, 3);
        // A name that neither svc nor its ancestors define gives null.
        assertNull(svc.getSettingsCollection("missing"));

        // Started before the tree is registered and before connect, which reads the port it
        // publishes.
        JmxTestSupport.startRegistry();
        root.registerComponentTree();
        rootName = ((ManagedComponent) root).getObjectName();
        svcName = ((ManagedComponent) svc).getObjectName();
        conn = JmxTestSupport.connect("root", "admin", "secret");
    }

    @Test
    @Order(1)
    void treeNamesPathsAndHooks() throws Exception
    {
        assertEquals(List.of(root, root), hooked);
        // With the hierarchical-name property unset, each level is a key named after its type, and
        // no type or name key is added.
        assertEquals(new ObjectName("com.cordys:Proc=root,Svc=\"a b\",Leaf=leaf"), ((ManagedComponent) leaf).getObjectName());
        assertEquals("/root/a b/leaf", leaf.getFullName());
        // A lookup takes a name relative to the component, or an absolute path through it; the
        // absolute path of leaf, asked of leaf itself, gives leaf.
        assertEquals(List.of(leaf), List.copyOf(svc.getSubComponents("leaf")));
        assertEquals(List.of(leaf), List.copyOf(leaf.getSubComponents("/root/a b/leaf")));
        // "*" matches every descendant but not the component asked.
        assertEquals(Set.of(svc, leaf), Set.copyOf(root.getSubComponents("*")));
        // An unknown relative name throws, and so does an absolute path that does not run through
        // the component asked.
        assertThrows(IllegalArgumentException.class, () -> root.getSubComponents("a b/none"));
        assertThrows(IllegalArgumentException.class, () -> svc.getSubComponents("/other/a b"));
    }

    @Test
    @Order(1)
    void registeredTreeOverTheConnector() throws Exception
    {
        // Three MBeans: root, svc and leaf.
        assertEquals(3, conn.queryNames(new ObjectName("com.cordys:*"), null).size());
        assertEquals("/root/a b", conn.getAttribute(svcName, "componentName"));
        MBeanInfo info = conn.getMBeanInfo(rootName);
        assertEquals(Impl.class.getName(), info.getClassName());
        assertEquals(12, info.getAttributes().length);
        assertEquals(5, info.getOperations().length);
        // A wrong password is refused at connect time.
        assertThrows(SecurityException.class, () -> JmxTestSupport.connect("root", "admin", "wrong"));
        // Once the tree is registered, it takes no new operations, settings or collections.
        assertThrows(IllegalStateException.class,
                () -> root.defineOperation("late", "Late", "hashCode", null, null, OperationImpact.INFO));
        assertThrows(ManagedComponentException.class,
                () -> root.getSettingsCollection().defineColdSetting("late", "Late", null, 1));
        assertThrows(IllegalStateException.class, () -> root.createSettingsCollection("late", new Handler()));
    }

    @Test
    @Order(1)
    void settingsOverTheConnector() throws Exception
    {
        assertEquals("handler", conn.getAttribute(rootName, "stored"));
        // The property text "7" comes back as an Integer, the type of the default 1.
        assertEquals(7, conn.getAttribute(rootName, "wcp"));
        assertEquals("default", conn.getAttribute(rootName, "fallback"));
        assertEquals("h1", conn.getAttribute(rootName, "host"));
        assertEquals(8080, conn.getAttribute(rootName, "port"));
        // The node setting is the serialized server element; only the whitespace between its
        // elements may vary.
        assertTrue(((String) conn.getAttribute(rootName, "node")).matches("(?s)<server port=\"8080\">\\s*<host>h1</host>\\s*</server>"));
        assertEquals(4, conn.getAttribute(svcName, "limit"));

        // A hot setting reaches impl and is also saved through handler, which gives the first
        // save.
        conn.setAttribute(rootName, new Attribute("hot", 8));
        assertEquals(8, impl.hot);
        assertEquals(8, handler.stored.get("hot"));
        // Refused writes change nothing and save nothing: hot stays 8 and saves stays 1.
        assertThrows(RuntimeOperationsException.class, () -> conn.setAttribute(rootName, new Attribute("hot", 11)));
        assertThrows(RuntimeOperationsException.class, () -> conn.setAttribute(rootName, new Attribute("mode", "c")));
        assertEquals(8, impl.hot);
        assertEquals(1, handler.saves);

        // One setAttributes call saves each affected collection once: handler for mode and secret,
        // and shared for quota.
        conn.setAttributes(rootName, new AttributeList(List.of(new Attribute("mode", "b"), new Attribute("secret", "pw"),
                new Attribute("quota", 2))));
        assertEquals(2, handler.saves);
        assertEquals(1, shared.saves);
        assertEquals("b", conn.getAttribute(rootName, "mode"));
        assertEquals("pw", root.getSettingValue("secret"));
        assertThrows(AttributeNotFoundException.class, () -> conn.getAttribute(rootName, "secret"));

        // A NodeObject setting is set and read as XML text.
        conn.setAttribute(rootName, new Attribute("tree", "<u>x</u>"));
        assertEquals("<u>x</u>", conn.getAttribute(rootName, "tree"));
    }

    @Test
    @Order(1)
    void operationsOverTheConnector() throws Exception
    {
        // Picks add out of the MBean info to read the open metadata of its parameters.
        MBeanOperationInfo add = null;
        for (MBeanOperationInfo op : conn.getMBeanInfo(rootName).getOperations())
            add = op.getName().equals("add") ? op : add;
        OpenMBeanParameterInfo a = (OpenMBeanParameterInfo) add.getSignature()[0];
        OpenMBeanParameterInfo b = (OpenMBeanParameterInfo) add.getSignature()[1];
        assertEquals(100, a.getMaxValue());
        assertEquals(Set.of(2, 3), b.getLegalValues());
        // Invoked with the parameter defaults 1 and 2, which give 3.
        assertEquals(3, conn.invoke(rootName, "add", new Object[] { a.getDefaultValue(), b.getDefaultValue() }, null));
        // 101 is above the range, 4 is not a legal value of b, and a single argument is one too
        // few.
        assertThrows(RuntimeOperationsException.class, () -> conn.invoke(rootName, "add", new Object[] { 101, 2 }, null));
        assertThrows(RuntimeOperationsException.class, () -> conn.invoke(rootName, "add", new Object[] { 1, 4 }, null));
        assertThrows(RuntimeOperationsException.class, () -> conn.invoke(rootName, "add", new Object[] { 1 }, null));
        // An unknown operation name fails as a ReflectionException, not as an argument error.
        assertThrows(ReflectionException.class, () -> conn.invoke(rootName, "none", new Object[0], null));
        assertEquals("echo hi", conn.invoke(rootName, "echo", new Object[] { "hi" }, null));
        // A NodeObject parameter and result travel as XML text.
        assertEquals("<b>x</b>", conn.invoke(rootName, "firstChild", new Object[] { "<a><b>x</b></a>" }, null));
        // XML text that cannot be parsed is refused as an argument error.
        assertThrows(RuntimeOperationsException.class, () -> conn.invoke(rootName, "firstChild", new Object[] { "<a>" }, null));
        // A null value passes the type check.
        assertDoesNotThrow(() -> new ParameterDefinition("text", "Text").validate(null, String.class, "Argument", "Wrong"));
        // svc also answers the problem operations, each returning tabular data.
        assertTrue(conn.invoke(svcName, "getDefinedProblems", new Object[] { true }, null) instanceof TabularData);
        assertTrue(conn.invoke(svcName, "getOpenProblems", new Object[] { false }, null) instanceof TabularData);
    }

    @Test
    @Order(1)
    void inheritedSettingsLookupHoldsNoLockOfTheChild() throws Exception
    {
        // Registration locks a parent before its child: a child that waits for its parent in a
        // lookup must not hold its own lock meanwhile.
        Thread lookup = new Thread(() -> svc.getSettingsCollection("missing"));
        Thread child = new Thread(() -> svc.getSubComponents());
        lookup.setDaemon(true);
        child.setDaemon(true);
        // Holding root's monitor blocks lookup when it climbs from svc to its parent.
        synchronized (root)
        {
            lookup.start();
            // Waits up to five seconds for lookup to block; child must then finish within five
            // seconds while lookup still waits.
            for (long end = System.currentTimeMillis() + 5000; lookup.getState() != Thread.State.BLOCKED
                    && System.currentTimeMillis() < end;)
                Thread.sleep(10);
            child.start();
            child.join(5000);
            assertFalse(child.isAlive());
        }
        // lookup can go on once the synchronized block has released root.
        lookup.join(5000);
    }

    @Test
    @Order(2)
    void unregisterRemovesTheMBeans() throws Exception
    {
        // Order 2 runs after every order-1 test, since those need the registered tree.
        root.unregisterComponentTree();
        assertTrue(ManagementFactory.getPlatformMBeanServer().queryNames(new ObjectName("com.cordys:*"), null).isEmpty());
    }
}
