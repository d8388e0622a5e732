/*
 * Counters are checked in two ways. Through a root component, each counter shows as a composite
 * attribute ctr_<name>, and single values as ctrv_<name>_<suffix>. Directly, a fake clock drives
 * the moving-average window. The direct cases trace which events fall in the window's completed
 * slots, how statistics avoid overflow, and how window settings are checked and reset.
 */
package com.valmeren.management.counters;

import static org.junit.jupiter.api.Assertions.*;

import com.valmeren.management.IManagedComponent;
import com.valmeren.management.ManagedComponentException;
import com.valmeren.management.ManagedComponentFactory;

import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.List;

import javax.management.DynamicMBean;
import javax.management.openmbean.CompositeData;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CountersTest
{
    /**
     * Offers one getter of each numeric type for property counters, plus a String getter and a
     * setter-only property that must be refused. ticks is a static value read through the class.
     */
    public static class Bean
    {
        public static long ticks = 7;
        public static long getTicks() { return ticks; }
        public int getI() { return 1; }
        public double getD() { return 2.9; }
        public float getF() { return -3.7f; }
        public long getL() { return (1L << 32) + 4; }
        public short getS() { return 5; }
        public byte getB() { return 6; }
        public String getText() { return "x"; }
        public void setW(int w) { }
    }

    private static IManagedComponent root;
    private static DynamicMBean mbean;
    /**
     * The clock returns now, so each step sets the time first; JUnit makes a new instance per
     * test, so now starts at 0.
     */
    private long now;
    private final IClock clock = () -> now;

    @BeforeAll
    static void createRoot()
    {
        // Created once and shared by every test, so counter names must not repeat across tests.
        root = ManagedComponentFactory.createRootComponent("Test", "counters", "counters", new Object());
        mbean = (DynamicMBean) root;
    }

    private static Object item(String counter, String item) throws Exception
    {
        return ((CompositeData) mbean.getAttribute("ctr_" + counter)).get(item);
    }

    @Test
    void countersOfEachKindAreAttributesOfTheComponent() throws Exception
    {
        IValueCounter v = (IValueCounter) root.createPerformanceCounter("v", "value", CounterFactory.VALUE_COUNTER);
        IEventOccurrenceCounter o = (IEventOccurrenceCounter) root.createPerformanceCounter("o", "occurrences",
                CounterFactory.EVENT_OCCURRENCE_COUNTER);
        IEventValueCounter e = (IEventValueCounter) root.createPerformanceCounter("e", "values",
                CounterFactory.EVENT_VALUE_COUNTER);
        ITimerEventValueCounter t = (ITimerEventValueCounter) root.createPerformanceCounter("t", "timer",
                CounterFactory.TIMER_EVENT_VALUE_COUNTER);
        root.createPropertyBasedValueCounter("p", "by name", "i", new Bean());
        root.createPropertyBasedValueCounter("pd", "by descriptor", new PropertyDescriptor("s", Bean.class, "getS", null),
                new Bean());
        root.createPropertyBasedValueCounter("ps", "static", "ticks", Bean.class);
        v.setCurrentValue(42);
        o.addEvent();
        o.addEvent();
        e.addEvent(3);
        e.addEvent(5);
        // A start given 1000 ms earlier makes the measured time at least 1000 ms.
        t.finish(t.start() - 1000);

        assertEquals(42, item("v", "currentValue"));
        assertEquals(2L, item("o", "numOfOccurrencesSinceReset"));
        assertEquals("e", item("e", "name"));
        assertEquals(5, item("e", "currentValue"));
        assertEquals(8L, item("e", "totalValueSinceReset"));
        int elapsed = (Integer) item("t", "currentValue");
        assertTrue(elapsed >= 1000 && elapsed < 61000, "elapsed " + elapsed);
        assertEquals(1, item("p", "currentValue"));
        // Each ctrv_ attribute returns one long, picked by its suffix: the current value, the
        // occurrences or the total.
        assertEquals(42L, mbean.getAttribute("ctrv_v_current"));
        assertEquals(2L, mbean.getAttribute("ctrv_o_occurrences"));
        assertEquals(8L, mbean.getAttribute("ctrv_e_total"));
        assertEquals(1L, mbean.getAttribute("ctrv_t_occurrences"));
        assertEquals(5L, mbean.getAttribute("ctrv_pd_current"));
        Bean.ticks = 9;
        // The static property is read at each access, so the new value shows.
        assertEquals(9L, mbean.getAttribute("ctrv_ps_current"));
        assertTrue(root.getCounters("*").containsAll(List.of(v, o, e, t)));
        assertSame(e, root.getCounters("ctr_e").iterator().next());
    }

    @Test
    void unknownSuffixAndDuplicateNameAreRefused()
    {
        root.createPerformanceCounter("dup", "first", CounterFactory.EVENT_VALUE_COUNTER);
        assertThrows(ManagedComponentException.class,
                () -> root.createPerformanceCounter("dup", "second", CounterFactory.VALUE_COUNTER));
        // median is not a known suffix.
        assertThrows(IllegalArgumentException.class, () -> mbean.getAttribute("ctrv_dup_median"));
    }

    @Test
    void propertyCountersReadSupportedTypesOnly() throws Exception
    {
        Bean bean = new Bean();
        String[] names = { "i", "d", "f", "l", "s", "b" };
        // Fractions are cut toward zero: 2.9 gives 2 and -3.7 gives -3. The long (1<<32)+4 gives
        // 4.
        int[] values = { 1, 2, -3, 4, 5, 6 };
        for (int i = 0; i < names.length; i++) {
            assertEquals(values[i], CounterFactory.createPropertyBasedValueCounter("c", names[i], bean).getCurrentValue());
        }
        // A String property, a property without a getter and a missing property are all refused,
        // and property counters cannot be set.
        assertThrows(IllegalArgumentException.class, () -> CounterFactory.createPropertyBasedValueCounter("c", "text", bean));
        assertThrows(IllegalArgumentException.class, () -> CounterFactory.createPropertyBasedValueCounter("c", "w", bean));
        assertThrows(IllegalArgumentException.class, () -> CounterFactory.createPropertyBasedValueCounter("c", "nothing", Bean.class));
        assertThrows(UnsupportedOperationException.class,
                () -> CounterFactory.createPropertyBasedValueCounter("c", "i", bean).setCurrentValue(1));
    }

    @Test
    void occurrencesAndRateCoverTheCompletedSlotsOfTheWindow()
    {
        EventOccurrenceCounter o = new EventOccurrenceCounter("o", clock);
        now = 11000;
        for (int i = 0; i < 98; i++) {
            o.addEvent();
        }
        assertEquals(0, o.getEventsPerSecond()); // the slot being filled is left out
        now = 11100;
        assertEquals(20, o.getEventsPerSecond()); // 98 events over 4900 ms
        // 15999 is still in the slot that opened at 15900, so the completed slots reach back to
        // 11000 and the 98 events still count.
        now = 15999;
        assertEquals(20, o.getEventsPerSecond());
        // At 16100 the slot of the events at 11000 has left the window, so the rate is 0, while
        // the total since reset stays 98.
        now = 16100;
        assertEquals(0, o.getEventsPerSecond());
        assertEquals(98, o.getNumberOfOccurrencesSinceReset());
        o.reset();
        assertEquals(0, o.getNumberOfOccurrencesSinceReset());
    }

    @Test
    void valueStatisticsCoverTheCompletedSlotsOfTheWindow()
    {
        EventValueCounter e = new EventValueCounter("e", clock);
        now = 11000;
        e.addEvent(2);
        e.addEvent(4);
        now = 11100;
        e.addEvent(9);
        now = 11150;
        assertEquals(List.of(3L, 2L, 4L), statistics(e, 3, 4, 5)); // the slot being filled is left out
        now = 11200;
        // From 2, 4 and 9: the mean is 15/3 = 5, the population deviation sqrt(26/3) ≈ 2.94 cut to
        // 2, and the total 15.
        assertEquals(List.of(9L, 3L, 5L, 2L, 9L, 2L, 15L), statistics(e, 0, 1, 3, 4, 5, 6, 7));
        now = 17000;
        // By 17000 every event has left the window, so only the values that do not depend on it
        // stay: 9, 3 and 15.
        assertEquals(List.of(9L, 3L, 0L, 0L, 0L, 0L, 0L, 15L), statistics(e, 0, 1, 2, 3, 4, 5, 6, 7));
        e.reset();
        assertEquals(List.of(0L, 0L, 0L), statistics(e, 0, 1, 7));
    }

    @Test
    void largeValuesDoNotOverflowTheStatistics()
    {
        EventValueCounter e = new EventValueCounter("e", clock);
        now = 11000;
        e.addEvent(100000);
        e.addEvent(0);
        e.addEvent(0);
        now = 11100;
        // For 100000, 0 and 0 the mean is 33333 and the deviation sqrt(2e10/9) ≈ 47140, although
        // 100000 squared is beyond int range.
        assertEquals(List.of(33333L, 47140L), statistics(e, 3, 6));
        e.reset();
        for (int i = 0; i < 3; i++) {
            // Three values of 1e9 add up to 3e9, beyond int range, yet the mean stays 1e9 and the
            // deviation 0.
            e.addEvent(1000000000);
        }
        now = 11200;
        assertEquals(List.of(1000000000L, 0L), statistics(e, 3, 6));
    }

    /**
     * Returns the statistics with the given ids, in order, so they can be compared as one list.
     */
    private static List<Long> statistics(ICounter counter, int... ids)
    {
        return Arrays.stream(ids).mapToObj(counter::getStatistic).toList();
    }

    @Test
    void aReusedSlotDropsTheEventsOfTheWindowBefore()
    {
        MovingAverageWindow window = new MovingAverageWindow(clock);
        // The events at 12399 and 17300 land on the same slot one window later, so reusing the
        // slot must drop the old event, and only one is counted.
        now = 12399;
        window.addEvent();
        now = 17300;
        window.addEvent();
        now = 17400;
        assertEquals(1, window.getNumberOfOccurrencesWithinWindow());
    }

    @Test
    void windowSettingsHaveLimitsAndResetOnChange()
    {
        EventValueCounter e = new EventValueCounter("e", clock);
        // A length of 0 and a single slot are refused.
        assertThrows(IllegalArgumentException.class, () -> e.setMAWLength(0));
        assertThrows(IllegalArgumentException.class, () -> e.setNumberOfMAWSlots(1));
        now = 11000;
        e.addEvent(4);
        // Setting the length and slot count already in use changes nothing, so the event at 11000
        // still averages 4.
        e.setMAWLength(5000);
        e.setNumberOfMAWSlots(50);
        now = 11100;
        assertEquals(4, e.getAverageValue());
        // Five slots is a change, so the statistics start again at zero.
        e.setNumberOfMAWSlots(5);
        assertEquals(List.of(0L, 0L), statistics(e, 1, 3));
        e.setMAWLength(3); // shorter than the slot count
        now = 100;
        e.addEvent(4);
        now = 101;
        assertEquals(List.of(500L, 4L), statistics(e, 2, 3));
        // By 104 the event at 100 has left the 3 ms window, so the average is 0.
        now = 104;
        assertEquals(0, e.getAverageValue());
        e.setMAWLength(1);
        e.addEvent(4);
        assertEquals(List.of(1L, 0L), statistics(e, 1, 2));
    }
}
