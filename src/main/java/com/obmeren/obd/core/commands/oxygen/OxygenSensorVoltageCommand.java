/*
 * Decodes a narrowband oxygen sensor reply into voltage and short term fuel trim. The
 * OxygenSensorVoltage value passed in supplies the request text, the resource id and, through its
 * ordinal, the number in the name. For example, "41 14 5A 7E" gives 90 / 200 = 0.450 V and (126 -
 * 128) * 100 / 128 = -1.5625, printed as "0.450V; -1.6%".
 */
package com.obmeren.obd.core.commands.oxygen;

import static com.obmeren.obd.resources.ResourceIds.StringIds.oxygen_sensor_short_term_fuel_trim;
import static com.obmeren.obd.resources.ResourceIds.StringIds.oxygen_sensor_voltage;
import static com.obmeren.obd.resources.ResourceIds.StringIds.unit_voltage;

import android.content.Context;

import com.obmeren.obd.core.commands.ObdCommand;
import com.obmeren.obd.sensor.OxygenSensorVoltage;

import java.util.Locale;

/**
 * Narrowband oxygen sensor, mode 01 PIDs 14-1B: A / 200 V and short term fuel trim
 * (B - 128) * 100 / 128 %.
 */
public class OxygenSensorVoltageCommand extends ObdCommand {

    /**
     * Fixed per instance; one command object serves one sensor PID.
     */
    private final OxygenSensorVoltage sensor;
    private float voltage;
    private float fuelTrim;

    public OxygenSensorVoltageCommand(OxygenSensorVoltage sensor) {
        super(sensor.getCommand());
        this.sensor = sensor;
    }

    @Override
    protected void parse() {
        // Keeps the last ECU's 4 bytes so that A and B are at indexes 2 and 3.
        skipBytes(4);
        voltage = response.get(2) / 200f;
        // B = 128 is 0 %; the range runs from -100 % at 0 to about +99.2 % at 255.
        fuelTrim = (response.get(3) - 128) * 100 / 128f;
    }

    @Override
    protected String getResultText(Context context) {
        // Two labelled lines; the fuel trim gets a literal percent sign through %%.
        return String.format(Locale.US, "%s: %.3f%s\n%s: %.1f%%",
                context.getString(oxygen_sensor_voltage), voltage, context.getString(unit_voltage),
                context.getString(oxygen_sensor_short_term_fuel_trim), fuelTrim);
    }

    @Override
    public String getFormattedResult() {
        return String.format(Locale.US, "%.3f%s; %.1f%%", voltage, getUnit(), fuelTrim);
    }

    @Override
    public String getUnit() {
        return "V";
    }

    @Override
    public String getName() {
        // The ordinal is zero-based, so the first constant is named sensor 1.
        return "O2 sensor " + (sensor.ordinal() + 1) + " voltage";
    }

    @Override
    public int getNameResId() {
        return sensor.getResourceId();
    }

    @Override
    protected String[] getSimulatedResponses() {
        String c = "4" + command.substring(1);
        // Voltages 0.100, 0.450, 0.800 and 0.900 V, with trims near 0 %.
        return new String[] {c + " 14 80", c + " 5A 7E", c + " A0 82", c + " B4 80"};
    }
}
