/*
 * Decodes a two-byte distance in km from the last ECU's four bytes. getFormattedResult prints raw
 * km, while getResultText converts through the distance unit from UnitSettings and rounds to a
 * whole number. For example, "41 21 01 F4" gives 1 * 256 + 244 = 500, shown as "500km".
 */
package com.obmeren.obd.core.commands.engine;

import static com.obmeren.obd.resources.ResourceIds.StringIds.distance_mil_on_21;

import android.content.Context;

import com.obmeren.obd.core.commands.ObdCommand;
import com.obmeren.obd.util.unit.DistanceUnit;
import com.obmeren.obd.util.unit.UnitSettings;

import java.util.Locale;

/**
 * Distance travelled with the MIL on, mode 01 PID 21: 256A+B km, shown in the distance unit of
 * the settings.
 */
public class DistanceMilOnCommand extends ObdCommand {

    private int km;

    public DistanceMilOnCommand() {
        super("01 21");
    }

    @Override
    protected void parse() {
        // Trims replies from several ECUs to the last one so that A and B sit at indexes 2 and 3.
        skipBytes(4);
        km = response.get(2) * 256 + response.get(3);
    }

    @Override
    protected String getResultText(Context context) {
        DistanceUnit unit = UnitSettings.getDistanceUnit();
        // %.0f drops the fraction left by unit conversion.
        return String.format(Locale.US, "%.0f%s", unit.convert(km), unit.getLabel(context));
    }

    @Override
    public String getFormattedResult() {
        return String.format(Locale.US, "%d%s", km, getUnit());
    }

    @Override
    public String getUnit() {
        return "km";
    }

    @Override
    public String getName() {
        return "Distance traveled with MIL on";
    }

    @Override
    public int getNameResId() {
        return distance_mil_on_21;
    }

    @Override
    protected String[] getSimulatedResponses() {
        String c = "4" + command.substring(1);
        // These decode to 0, 42, 500 and 1234 km.
        return new String[] {c + " 00 00", c + " 00 2A", c + " 01 F4", c + " 04 D2"};
    }
}
