/*
 * Decodes three data bytes of a monitor status reply into a map of single bits, keyed by group
 * letter and bit index ("B0" to "D7"), and builds labeled monitor results from that map. parse()
 * must run first, because statusBits stays null until then and getContinuousMonitors,
 * getNonContinuousMonitors, getResult and getEngineIgnitionType all read it. Each
 * MonitorTestResult holds a reference to the map that existed when it was built. A later parse()
 * swaps in a new map, so earlier results keep the old bits. Bit B3 decides which of two label sets
 * the non-continuous list uses.
 */
package com.obmeren.obd.commands;

import android.content.Context;

import com.obmeren.obd.resources.ResourceIds;
import com.obmeren.obd.core.commands.ObdCommand;
import com.obmeren.obd.response.DummyResponse;
import com.obmeren.obd.util.Log2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base class for monitor status commands
 *
 */
public abstract class BaseMonitorStatusCommand extends ObdCommand {
    /**
     * Bit map filled by parse(): each key is a group letter plus a bit index 0 to 7, and each
     * value is 0 or 1.
     */
    protected Map<String, Integer> statusBits;
    /**
     * Letters name response entries 3, 4 and 5 in this order; adding a letter makes parse() read
     * one more entry.
     */
    protected String []groups = {"B", "C", "D"};

    public BaseMonitorStatusCommand(String command) {
        super(command);
    }

    @Override
    protected void parse() {

        // Sized for 24 entries, eight bits for each of the three groups.
        statusBits = new HashMap<>(groups.length * 8);

        int dataByte;
        for (int i = 0; i < groups.length; i++) {
            // Group i reads response entry i + 3, so entries 0 to 2 are never read. If response
            // holds the simulated reply "41 01 00 07 6D 00" in order, B = 0x07, C = 0x6D and D =
            // 0x00.
            dataByte = response.get(i + 3);

            for (int j = 7; j >= 0; j--) {
                String key = groups[i] + j;
                // Stores 1 when bit j is set. With B = 0x07, j = 2 gives 4 & 7 = 4, so B2 = 1; j =
                // 3 gives 8 & 7 = 0, so B3 = 0.
                statusBits.put(key, ((1 << j) & dataByte) == 0 ? 0 : 1);
            }
        }
    }

    /**
     * Pairs one monitor label with two keys in the shared bit map. A missing key makes both
     * predicates return false.
     */
    public static class MonitorTestResult {

        private Map<String, Integer> statuses;
        private String incompleteKey;
        private String completeKey;
        private String label;

        public MonitorTestResult(String label, String incompleteStatusKey, String completeStatusKey, Map<String, Integer> statuses) {
            this.statuses = statuses;
            this.incompleteKey = incompleteStatusKey;
            this.completeKey = completeStatusKey;
            this.label = label;
        }

        public String getName() {
            return label;
        }

        /**
         * True only when the incomplete key is present and its bit is 1.
         */
        public boolean isIncomplete() {
            return statuses.containsKey(incompleteKey) && statuses.get(incompleteKey) == 1;
        }

        /**
         * True only when the complete key is present and its bit is 0; it reads a different key
         * from isIncomplete, so the two are not exclusive.
         */
        public boolean isComplete() {
            return statuses.containsKey(completeKey) && statuses.get(completeKey) == 0;
        }
    }

    /**
     * Three monitors read byte B: bit n (0 to 2) is the incomplete flag and bit n + 4 is the
     * complete flag, for example misfire uses B0 and B4.
     */
    public List<MonitorTestResult> getContinuousMonitors(Context context) {
        List<MonitorTestResult> monitorTestResults = new ArrayList<>(3);

        monitorTestResults.add(new MonitorTestResult(context.getString(ResourceIds.StringIds.components_monitor_test), "B2", "B6", statusBits));
        monitorTestResults.add(new MonitorTestResult(context.getString(ResourceIds.StringIds.fuel_system_monitor_test), "B1", "B5", statusBits));
        monitorTestResults.add(new MonitorTestResult(context.getString(ResourceIds.StringIds.misfire_monitor_test), "B0", "B4", statusBits));
        return monitorTestResults;
    }

    /**
     * Eight monitors, where byte C bit j is the incomplete key and byte D bit j is the complete
     * key. The ignition type chooses only the labels; the keys are the same in both branches.
     */
    public List<MonitorTestResult> getNonContinuousMonitors(Context context) {
        List<MonitorTestResult> monitorTestResults = new ArrayList<>(8);

        // B3 = 0 selects the first label set and 1 selects the second. getEngineIgnitionType
        // throws DummyResponse if the bit map is null or has no B3.
        if (getEngineIgnitionType() == 0) {
            monitorTestResults.add(new MonitorTestResult(context.getString(ResourceIds.StringIds.egr_monitor_test), "C7", "D7", statusBits));
            monitorTestResults.add(new MonitorTestResult(context.getString(ResourceIds.StringIds.oxygen_heater_monitor_test), "C6", "D6", statusBits));
            monitorTestResults.add(new MonitorTestResult(context.getString(ResourceIds.StringIds.oxygen_monitor_test), "C5", "D5", statusBits));
            monitorTestResults.add(new MonitorTestResult(context.getString(ResourceIds.StringIds.refrigerant_monitor_test), "C4", "D4", statusBits));
            monitorTestResults.add(new MonitorTestResult(context.getString(ResourceIds.StringIds.secondary_air_monitor_test), "C3", "D3", statusBits));
            monitorTestResults.add(new MonitorTestResult(context.getString(ResourceIds.StringIds.evaporative_system_monitor_test), "C2", "D2", statusBits));
            monitorTestResults.add(new MonitorTestResult(context.getString(ResourceIds.StringIds.heated_catalyst_monitor_test), "C1", "D1", statusBits));
            monitorTestResults.add(new MonitorTestResult(context.getString(ResourceIds.StringIds.catalyst_monitor_test), "C0", "D0", statusBits));

        } else {
            monitorTestResults.add(new MonitorTestResult(context.getString(ResourceIds.StringIds.egr_vvt_monitor_test), "C7", "D7", statusBits));
            monitorTestResults.add(new MonitorTestResult(context.getString(ResourceIds.StringIds.pm_filter_monitor_test), "C6", "D6", statusBits));
            monitorTestResults.add(new MonitorTestResult(context.getString(ResourceIds.StringIds.exhaust_gas_monitor_test), "C5", "D5", statusBits));
            monitorTestResults.add(new MonitorTestResult(context.getString(ResourceIds.StringIds.reserved_monitor_test), "C4", "D4", statusBits));
            monitorTestResults.add(new MonitorTestResult(context.getString(ResourceIds.StringIds.boost_pressure_monitor_test), "C3", "D3", statusBits));
            monitorTestResults.add(new MonitorTestResult(context.getString(ResourceIds.StringIds.reserved_monitor_test), "C2", "D2", statusBits));
            monitorTestResults.add(new MonitorTestResult(context.getString(ResourceIds.StringIds.NOx_monitor_test), "C1", "D1", statusBits));
            monitorTestResults.add(new MonitorTestResult(context.getString(ResourceIds.StringIds.NMHC_catalyst_monitor_test), "C0", "D0", statusBits));
        }

        return monitorTestResults;
    }

    @Override
    public String getResult() {
        StringBuilder sb = new StringBuilder();

        // HashMap iteration gives no ordering, so the "key: bit" lines do not come out sorted.
        // Requires parse() to have run.
        for (String key : statusBits.keySet()) {
            sb.append(key).append(": ").append(statusBits.get(key)).append("\n");
        }

        return sb.toString();
    }

    @Override
    protected String[] getSimulatedResponses() {
        return new String[] {"41 01 00 07 6D 00"};
    }

    /**
     * Returns bit B3 (0 or 1). When the map is null, lacks B3 or holds another value, it logs and
     * throws DummyResponse instead of returning.
     */
    protected int getEngineIgnitionType() {
        if (statusBits == null || !statusBits.containsKey("B3") ||
                (statusBits.get("B3") != 0 && statusBits.get("B3") != 1)) {
            Log2.log("BaseMonitorStatusCommand#getEngineIgnitionType() -> bad engine ignition type");
            throw new DummyResponse();
        }
        return statusBits.get("B3");
    }
}
