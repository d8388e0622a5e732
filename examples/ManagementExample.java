/*
 * Starts an RMI registry, then builds a managed process with one sub-component whose counter, hot
 * setting, alert and operation all act on one UsageReports object, registers the tree and blocks
 * forever. Definition order matters: the counter and alert fields are assigned before the
 * operation that uses them is defined, and the setting's value is applied to the object by hand
 * once it is defined.
 */
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.rmi.registry.LocateRegistry;
import java.util.HashMap;
import java.util.Map;

import com.valmeren.localization.message.MessageSet;
import com.valmeren.management.AlertLevel;
import com.valmeren.management.IAlertDefinition;
import com.valmeren.management.IManagedComponent;
import com.valmeren.management.IParameterDefinition;
import com.valmeren.management.ISettingDefinition;
import com.valmeren.management.ISettingsCollection;
import com.valmeren.management.ISettingsPersistenceHandler;
import com.valmeren.management.ManagedProcess;
import com.valmeren.management.OperationImpact;
import com.valmeren.management.ParameterDefinition;
import com.valmeren.management.counters.CounterFactory;
import com.valmeren.management.counters.IEventValueCounter;
import com.valmeren.util.logger.CordysLogger;
import com.valmeren.util.system.EIBProperties;

/**
 * Runs a managed process with one sub-component, UsageReports: an event-value counter of report
 * sizes, a hot setting, an alert and an operation, reachable over JMX until the program is stopped.
 */
public class ManagementExample
{
    /**
     * Shared by the nested UsageReports, whose methods log through it.
     */
    private static final CordysLogger LOGGER = CordysLogger.getCordysLogger(ManagementExample.class);

    /** The caller's part: keeps the setting values in memory and prints them when they are saved. */
    public static class MemoryPersistenceHandler implements ISettingsPersistenceHandler
    {
        /**
         * Keyed by setting name and empty until the first save, so getSettingValue returns null
         * for every setting before then.
         */
        private final Map<String, Object> m_values = new HashMap<>();
        private IManagedComponent m_component;

        public void setManagedComponent(IManagedComponent managedComponent)
        {
            // Both load and save dereference this, so they throw NullPointerException if called
            // before it is set.
            m_component = managedComponent;
        }

        public void load()
        {
            // Nothing is read here: values live only in this map and are lost when the process
            // ends.
            System.out.println("Settings of " + m_component.getFullName() + " loaded: " + m_values);
        }

        public void save(ISettingsCollection settingsCollection)
        {
            // Each save copies every setting's current value, replacing the entry of the same
            // name.
            for (ISettingDefinition setting : settingsCollection)
                m_values.put(setting.getName(), setting.getValue());
            System.out.println("Settings of " + m_component.getFullName() + " saved: " + m_values);
        }

        public Object getSettingValue(ISettingDefinition settingDefinition)
        {
            return m_values.get(settingDefinition.getName());
        }
    }

    /** The sub-component's own object: the setter of its hot setting and its operation. */
    public static class UsageReports
    {
        /**
         * Assigned by main after construction, so sendReport throws NullPointerException if
         * invoked before both fields are set.
         */
        private IEventValueCounter m_reportSizes;
        private IAlertDefinition m_reportSent;
        private int m_batchSize;

        public void setBatchSize(int batchSize)
        {
            m_batchSize = batchSize;
            LOGGER.info("Batch size set to " + batchSize);
        }

        public void sendReport(int size)
        {
            // The counter is fed before the alert is issued, so reportSize already includes the
            // size being reported when the alert goes out.
            m_reportSizes.addEvent(size);
            m_reportSent.issueAlert(null, size);
            LOGGER.info("Report of size " + size + " sent, batch size " + m_batchSize);
        }
    }

    public static void main(String[] args) throws Exception
    {
        // The host's part: the RMI registry that the library's JMX connector binds in.
        int port = EIBProperties.getInteger("com.valmeren.management.rmiregistry.port", 1099);
        // Creates the registry inside this JVM; if the port is already in use this throws and main
        // exits.
        LocateRegistry.createRegistry(port);

        ManagedProcess.setProcessName("ManagementExample");
        IManagedComponent process = ManagedProcess.createManagedComponent("The management example process");
        UsageReports reports = new UsageReports();
        IManagedComponent component = process.createSubComponent("Reporter", "UsageReports",
                "Sends usage reports", reports);
        // The cast only holds because EVENT_VALUE_COUNTER is the kind requested; change both
        // together.
        reports.m_reportSizes = (IEventValueCounter) component.createPerformanceCounter("reportSize",
                "Size of the reports sent", CounterFactory.EVENT_VALUE_COUNTER);
        // Arguments: name, description, setter property, its object, legacy property, default, range.
        Object batchSize = component.createSettingsCollection(new MemoryPersistenceHandler()).defineHotSetting(
                "batchSize", "Reports sent in one batch", "batchSize", reports, null, 10, 1, 1000);
        // The returned value is applied by hand once; later changes reach the object through its
        // batchSize setter.
        reports.setBatchSize((Integer) batchSize);
        // A shipped message of the bundle Cordys.Integrator.Messages; the size goes with the alert.
        MessageSet messages = MessageSet.getMessageSet("Cordys.Integrator.Messages");
        // Assigned before the operation is defined, because sendReport issues this alert.
        reports.m_reportSent = component.defineAlert(AlertLevel.INFORMATIONAL,
                messages.getMessage("reportSentToMaster"), messages.getMessage("reportSentToMasterDesc"));
        // The method named sendReport on reports takes the one size argument given over JMX.
        component.defineOperation("sendReport", "Sends a report: adds its size to reportSize and alerts",
                "sendReport", reports,
                new IParameterDefinition[] { new ParameterDefinition("size", "The size of the report", 1) },
                OperationImpact.ACTION);

        process.registerComponentTree();
        String address = "service:jmx:rmi:///jndi/rmi://127.0.0.1:" + port + "/cordys/"
                + URLEncoder.encode(process.getName(), StandardCharsets.UTF_8);
        LOGGER.info("Management example registered at " + address);
        System.out.println("JMX address: " + address);
        System.out.println("Running; stop with Ctrl+C.");
        // A thread joining itself never returns, so the registry and component stay reachable
        // until the JVM is stopped.
        Thread.currentThread().join();
    }
}
