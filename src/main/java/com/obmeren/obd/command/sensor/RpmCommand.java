/*
 * Decodes engine speed from PID 0C into whole revolutions per minute, formatted with either a
 * resource label or the fixed RPM unit.
 */
package com.obmeren.obd.command.sensor;

import static com.obmeren.obd.resources.ResourceIds.StringIds.unit_rpm;

import android.content.Context;

import com.obmeren.obd.core.commands.ObdCommand;
import com.obmeren.obd.sensor.Pid;

import java.util.Locale;

public class RpmCommand extends ObdCommand {

    /**
     * Both result texts show -1 until parse runs.
     */
    private int rpm = -1;

    public RpmCommand() {
        super("01 0C");
    }

    @Override
    protected void parse() {
        skipBytes(4);
        int a = response.get(2);
        int b = response.get(3);
        // Two bytes form quarter revolutions, and integer division drops the remainder, so 4D FF
        // gives (19712 + 255) / 4 = 4991.
        rpm = (a * 256 + b) / 4;
    }

    @Override
    protected String getResultText(Context context) {
        return String.format(Locale.US, "%d%s", rpm, context.getString(unit_rpm));
    }

    @Override
    public String getFormattedResult() {
        return String.format(Locale.US, "%d%s", rpm, getUnit());
    }

    @Override
    public String getUnit() {
        return "RPM";
    }

    @Override
    public String getName() {
        return Pid.ENGINE_RPM.getName();
    }

    @Override
    public int getNameResId() {
        return Pid.ENGINE_RPM.getResourceId();
    }

    @Override
    protected String[] getSimulatedResponses() {
        String c = "4" + command.substring(1);
        // The five simulated replies vary only the high byte, giving readings from 1919 for 1D FF
        // up to 14207 for DD FF.
        return new String[] {
                c + " 4D FF",
                c + " DD FF",
                c + " 2D FF",
                c + " 1D FF",
                c + " 8D FF"
        };
    }
}
