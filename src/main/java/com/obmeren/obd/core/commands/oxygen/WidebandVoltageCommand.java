/*
 * Decodes a wide range oxygen sensor reply into an equivalence ratio and a voltage. The
 * WideRangeOxygenSensor value passed in provides the request text, the resource id and the number
 * in the name. For example, "41 24 80 00 66 66" gives 32768 * 2 / 65536 = 1.000 and 26214 * 8 /
 * 65536 = 3.19995, printed as "1.000; 3.200V".
 */
package com.obmeren.obd.core.commands.oxygen;

import static com.obmeren.obd.resources.ResourceIds.StringIds.oxygen_sensor_fuel_air_equivalence_ratio;
import static com.obmeren.obd.resources.ResourceIds.StringIds.oxygen_sensor_voltage;
import static com.obmeren.obd.resources.ResourceIds.StringIds.unit_voltage;

import android.content.Context;

import com.obmeren.obd.core.commands.ObdCommand;
import com.obmeren.obd.sensor.WideRangeOxygenSensor;

import java.util.Locale;

/**
 * Wide range oxygen sensor, mode 01 PIDs 24-2B: equivalence ratio (256A+B) * 2 / 65536 and
 * voltage (256C+D) * 8 / 65536 V.
 */
public class WidebandVoltageCommand extends ObdCommand {

    private final WideRangeOxygenSensor sensor;
    private float ratio;
    private float voltage;

    public WidebandVoltageCommand(WideRangeOxygenSensor sensor) {
        super(sensor.getCommand());
        this.sensor = sensor;
    }

    @Override
    protected void parse() {
        // Six bytes (mode, PID, A to D) from the last ECU that replied.
        skipBytes(6);
        ratio = (response.get(2) * 256 + response.get(3)) * 2 / 65536f;
        // Range 0 to just under 8 V; 0x6000 gives exactly 3.000 V.
        voltage = (response.get(4) * 256 + response.get(5)) * 8 / 65536f;
    }

    @Override
    protected String getResultText(Context context) {
        return String.format(Locale.US, "%s: %.3f\n%s: %.3f%s",
                context.getString(oxygen_sensor_fuel_air_equivalence_ratio), ratio,
                context.getString(oxygen_sensor_voltage), voltage, context.getString(unit_voltage));
    }

    @Override
    public String getFormattedResult() {
        return String.format(Locale.US, "%.3f; %.3f%s", ratio, voltage, getUnit());
    }

    @Override
    public String getUnit() {
        return "V";
    }

    @Override
    public String getName() {
        return "O2 sensor " + (sensor.ordinal() + 1) + " wide range voltage";
    }

    @Override
    public int getNameResId() {
        return sensor.getResourceId();
    }

    @Override
    protected String[] getSimulatedResponses() {
        String c = "4" + command.substring(1);
        // Ratios 1.000, 0.992 and 1.016 with voltages 3.200, 3.000 and 3.375 V.
        return new String[] {c + " 80 00 66 66", c + " 7F 00 60 00", c + " 82 00 6C 00"};
    }
}
