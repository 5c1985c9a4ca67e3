/*
 * Reads vehicle speed as a single byte at index 2 and keeps it in km/h. getFormattedResult prints
 * that raw value, while getResultText converts it to the speed unit from UnitSettings. For
 * example, "41 0D 3C" gives 60, shown as "60km/h".
 */
package com.obmeren.obd.core.commands;

import static com.obmeren.obd.resources.ResourceIds.StringIds.speed_command_name;

import android.content.Context;

import com.obmeren.obd.util.unit.SpeedUnit;
import com.obmeren.obd.util.unit.UnitSettings;

import java.util.Locale;

/**
 * Vehicle speed, mode 01 PID 0D: A km/h, shown in the speed unit of the settings.
 */
public class SpeedCommand extends ObdCommand {

    /**
     * Range 0 to 255, since it is one byte.
     */
    private int kmh;

    public SpeedCommand() {
        super("01 0D");
    }

    @Override
    protected void parse() {
        // There is no skipBytes here, so with several ECU replies the byte at index 2 comes from
        // the first one.
        kmh = response.get(2);
    }

    @Override
    protected String getResultText(Context context) {
        SpeedUnit unit = UnitSettings.getSpeedUnit();
        // %.0f rounds the converted value to a whole number.
        return String.format(Locale.US, "%.0f%s", unit.convert(kmh), unit.getLabel(context));
    }

    @Override
    public String getFormattedResult() {
        return String.format(Locale.US, "%d%s", kmh, getUnit());
    }

    @Override
    public String getUnit() {
        return "km/h";
    }

    @Override
    public String getName() {
        return "Vehicle speed";
    }

    @Override
    public int getNameResId() {
        return speed_command_name;
    }

    @Override
    protected String[] getSimulatedResponses() {
        String c = "4" + command.substring(1);
        // These decode to 0, 45, 60, 90 and 100 km/h.
        return new String[] {c + " 00", c + " 2D", c + " 3C", c + " 5A", c + " 64"};
    }
}
