/*
 * Decodes the mass air flow rate from PID 10 into grams per second. getResultText takes its unit
 * label from resources, while getFormattedResult appends getUnit.
 */
package com.obmeren.obd.command.sensor;

import static com.obmeren.obd.resources.ResourceIds.StringIds.unit_maf_gps;

import android.content.Context;

import com.obmeren.obd.core.commands.ObdCommand;
import com.obmeren.obd.sensor.Pid;

import java.util.Locale;

public class MafCommand extends ObdCommand {

    /**
     * Both result texts show -1 until parse runs.
     */
    private float maf = -1;

    public MafCommand() {
        super("01 10");
    }

    @Override
    protected void parse() {
        skipBytes(4);
        // Two bytes form hundredths of a gram per second, so 13 0F gives (4864 + 15) / 100 =
        // 48.79.
        maf = (response.get(2) * 256 + response.get(3)) / 100.0f;
    }

    @Override
    protected String getResultText(Context context) {
        return String.format(Locale.US, "%.2f%s", maf, context.getString(unit_maf_gps));
    }

    @Override
    public String getFormattedResult() {
        return String.format(Locale.US, "%.2f%s", maf, getUnit());
    }

    @Override
    public String getUnit() {
        return "g/s";
    }

    @Override
    public String getName() {
        return Pid.MAF.getName();
    }

    @Override
    public int getNameResId() {
        return Pid.MAF.getResourceId();
    }

    @Override
    protected String[] getSimulatedResponses() {
        // Each simulated reply echoes the request with its first character replaced by 4.
        String c = "4" + command.substring(1);
        return new String[] {
                c + " 13 0F",
                c + " 08 FF",
                c + " 17 1F",
                c + " 12 5F",
                c + " 15 7F",
        };
    }
}
