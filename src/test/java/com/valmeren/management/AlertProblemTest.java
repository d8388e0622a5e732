/*
 * Tests a root component with one sub-component, on which an alert and a problem are defined
 * before the tree is registered over JMX. What the sub reports arrives by three routes: JMX
 * notifications on the sub's object name, log4j events that pass an AlertFilter on the AlertSystem
 * logger, and problem callbacks on the root. The test instance itself is the notification
 * listener, the problem listeners and the resolver. It records each call in a list that the tests
 * poll with waitFor. The per-class lifecycle lets the one-time setup run in an instance method
 * that fills instance fields.
 */
package com.valmeren.management;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmeren.localization.ILocalizableString;
import com.valmeren.localization.message.MessageSet;
import com.valmeren.management.internal.IProblemDetectionListener;
import com.valmeren.management.internal.IProblemListenerInternal;
import com.valmeren.util.logger.CordysLogger;
import com.valmeren.util.logger.Severity;
import com.valmeren.util.logger.filter.AlertFilter;
import com.valmeren.util.logger.internal.AlertMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.management.MBeanServerConnection;
import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.TabularData;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

/** Alerts and problems of a registered sub-component, seen over JMX, in the log and by listeners up the tree. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class AlertProblemTest implements NotificationListener, IProblemListenerInternal, IProblemDetectionListener,
        IProblemResolver
{
    private final MessageSet set = MessageSet.getMessageSet("Test.Alerts");
    private final List<Notification> notes = new CopyOnWriteArrayList<>();
    /**
     * Copy-on-write lists, since callbacks can add to them on threads other than the test thread
     * while it reads them.
     */
    private final List<LoggingEvent> logged = new CopyOnWriteArrayList<>();
    /**
     * told and resolveCalls are not emptied by clear, so the problem test's exact checks on them
     * assume no other test adds to them.
     */
    private final List<String> told = new CopyOnWriteArrayList<>();
    private final List<Long> resolveCalls = new CopyOnWriteArrayList<>();
    private ManagedComponent root, sub;
    private IAlertDefinition alert;
    private IProblemDefinition problem;
    private MBeanServerConnection jmx;

    @BeforeAll
    void register() throws Exception
    {
        JmxTestSupport.startRegistry();
        root = (ManagedComponent) ManagedComponentFactory.createRootComponent("Proc", "root", "root", this);
        sub = (ManagedComponent) root.createSubComponent("Part", "sub", "sub", this);
        alert = sub.defineAlert(AlertLevel.WARNING, set.getMessage("full"), set.getMessage("desc"));
        problem = sub.defineProblem(set.getMessage("lost"), set.getMessage("desc"), set.getMessage("back"),
                set.getMessage("desc"));
        // The listeners sit on the root while events come from sub; they are added before the tree
        // is registered.
        root._addProblemListener(this);
        root._addProblemDetectionListener(this);
        root.registerComponentTree();
        jmx = JmxTestSupport.connect("root", "admin", "secret");
        // Attached by the sub's object name, which is why the component tree is registered before
        // connecting.
        jmx.addNotificationListener(sub.getObjectName(), this, null, null);
        AppenderSkeleton appender = new AppenderSkeleton()
        {
            protected void append(LoggingEvent event)
            {
                logged.add(event);
            }

            public void close()
            {
            }

            public boolean requiresLayout()
            {
                return false;
            }
        };
        // In ACCEPT mode the filter must let the alert's message through and stop plain log lines;
        // the alert test logs one of each and expects exactly one captured event.
        AlertFilter filter = new AlertFilter();
        filter.setFilterMode("ACCEPT");
        appender.addFilter(filter);
        Logger logger = Logger.getLogger(AlertSystem.class.getName());
        logger.setLevel(Level.ALL);
        logger.addAppender(appender);
    }

    @BeforeEach
    void clear()
    {
        notes.clear();
        logged.clear();
    }

    @Test
    void alertGoesToJmxAndLogWithOneSequenceNumber()
    {
        // The argument "C:" fills the alert text, giving "disk C: is full".
        alert.issueAlert(null, "C:");
        CordysLogger.getCordysLogger(AlertSystem.class).error("plain line");
        waitFor(() -> notes.size() == 1);
        Notification note = notes.get(0);
        assertEquals("Test.Alerts.full", note.getType());
        assertEquals("disk C: is full", note.getMessage());
        assertEquals(1, logged.size());
        assertEquals(Severity.WARN, logged.get(0).getLevel());
        // The alert's notification and its log entry must carry the same sequence number.
        assertEquals(note.getSequenceNumber(), ((AlertMessage) logged.get(0).getMessage()).getSequenceNumber());
        // A sub-component created after registration; defining an alert on it with the already
        // used id "full" is expected to throw.
        IManagedComponent late = root.createSubComponent("Part", "late", "late", this);
        assertThrows(IllegalArgumentException.class,
                () -> late.defineAlert(AlertLevel.ERROR, set.getMessage("full"), null));
    }

    @Test
    void problemIsRaisedOnceAndResolvedByTheResolverThread() throws Exception
    {
        // The exception's message later shows up as problemException in the open-problems table.
        problem.raiseProblem(this, 1000, new IllegalStateException("no route"), "db");
        // The same problem again: detection is reported again, but the raise is reported once and
        // logged once.
        problem.raiseProblem(this, 1000, null, "db");
        assertEquals(List.of("detected", "raised sub [db]", "detected"), told);
        assertEquals(1, logged.size());
        waitFor(() -> notes.size() == 1);
        assertEquals("Test.Alerts.lost", notes.get(0).getType());
        CompositeData open = (CompositeData) table("getOpenProblems").values().iterator().next();
        assertEquals("lost link to db", open.get("problemText"));
        assertEquals("no route", open.get("problemException"));
        assertEquals(sub.getObjectName(), open.get("componentObjectName"));
        CompositeData defined = (CompositeData) table("getDefinedProblems").values().iterator().next();
        assertEquals("Test.Alerts.lost", defined.get("problemId"));
        // calls: 1 not resolved (retry in 1 s), 2 no callback at all (retry in 30 s), 3 resolved
        waitFor(() -> resolveCalls.size() == 3);
        // Checks the 30 s retry after the call with no callback, allowing up to a second of slack
        // below 30000 ms.
        assertTrue(resolveCalls.get(2) - resolveCalls.get(1) >= 29000);
        waitFor(() -> notes.size() == 2);
        assertEquals("link to db is back", notes.get(1).getMessage());
        assertEquals("clear sub [db]", told.get(3));
        assertTrue(table("getOpenProblems").isEmpty());
    }

    /**
     * The number of calls so far picks the reply: the first reports not resolved with a 1000 ms
     * retry, the second returns without calling the listener, and the third reports resolved with
     * "db".
     */
    public void resolveProblem(IProblemStatusEventListener listener)
    {
        resolveCalls.add(System.currentTimeMillis());
        if (resolveCalls.size() == 1)
            listener.notifyNotResolved(1000);
        else if (resolveCalls.size() == 3)
            listener.notifyResolved("db");
    }

    private TabularData table(String operation) throws Exception
    {
        // Each table operation is invoked with a single true argument and a null signature.
        return (TabularData) jmx.invoke(root.getObjectName(), operation, new Object[] { true }, null);
    }

    private static void waitFor(BooleanSupplier condition)
    {
        // The 60 s limit has to outlast the roughly 31 s of retries the problem test waits
        // through.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean())
        {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            try
            {
                Thread.sleep(50);
            }
            catch (InterruptedException e)
            {
                throw new AssertionError(e);
            }
        }
    }

    public void handleNotification(Notification notification, Object handback)
    {
        notes.add(notification);
    }

    public void _onProblemDetection(IManagedComponent mc, IProblemDefinition pd, ILocalizableString text, Object[] args)
    {
        told.add("detected");
    }

    public void _onProblemRaise(IManagedComponent mc, IProblemDefinition pd, ILocalizableString text, Object[] args)
    {
        // The arguments are recorded as a list, so raising with "db" gives "raised sub [db]".
        told.add("raised " + mc.getName() + " " + List.of(args));
    }

    public void _onProblemClear(IManagedComponent mc, IProblemDefinition pd, ILocalizableString text, Object[] args)
    {
        told.add("clear " + mc.getName() + " " + List.of(args));
    }
}
