/*
 * Sends 01 30 and keeps response entry 2 as an integer count, shown as a bare number or as "Count:
 * n".
 */
package com.obmeren.obd.commands;

import android.content.Context;

import com.obmeren.obd.resources.ResourceIds;
import com.obmeren.obd.core.commands.ObdCommand;

import java.util.Locale;

/**
 * Number of Warm-ups since Diagnostic Trouble Codes (DTC) cleared
 */
public class MonitorTest extends ObdCommand {

    protected int count;

    public MonitorTest() {
        super("01 30");
    }

    @Override
    protected void parse() {
        skipBytes(3);

        count = response.get(2);
    }

    @Override
    protected String getResultText(Context context) {
        return String.valueOf(count);
    }

    @Override
    public String getResult() {
        return String.format(Locale.US, "Count: %d", count);
    }

    @Override
    public String getName() {
        return "WarmUpsSinceCCCommand";
    }

    @Override
    public int getNameResId() {
        return ResourceIds.StringIds.warm_ups_since_cc_01_30;
    }

    @Override
    protected String[] getSimulatedResponses() {
        // Replaces the command's first character with '4': "01 30" becomes "41 30", giving "41 30
        // 0F", which yields 15 if entry 2 holds 0x0F.
        String header = "4" + command.substring(1);
        return new String[]{header + " 0F"};
    }

}
