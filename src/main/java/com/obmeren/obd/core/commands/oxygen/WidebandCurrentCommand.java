/*
 * Decodes a wide range oxygen sensor reply into an equivalence ratio and a current in mA. The
 * OxygenSensor value passed in provides the request text, the resource id and the number in the
 * name. For example, "41 34 7E 00 7F 80" gives 32256 * 2 / 65536 = 0.984 and 32640 / 256 - 128 =
 * -0.5, printed as "0.984; -0.50mA".
 */
package com.obmeren.obd.core.commands.oxygen;

import static com.obmeren.obd.resources.ResourceIds.StringIds.oxygen_sensor_current;
import static com.obmeren.obd.resources.ResourceIds.StringIds.oxygen_sensor_fuel_air_equivalence_ratio;

import android.content.Context;

import com.obmeren.obd.core.commands.ObdCommand;
import com.obmeren.obd.sensor.OxygenSensor;

import java.util.Locale;

/**
 * Wide range oxygen sensor, mode 01 PIDs 34-3B: equivalence ratio (256A+B) * 2 / 65536 and
 * current (256C+D) / 256 - 128 mA.
 */
public class WidebandCurrentCommand extends ObdCommand {

    private final OxygenSensor sensor;
    private float ratio;
    private float current;

    public WidebandCurrentCommand(OxygenSensor sensor) {
        super(sensor.getCommand());
        this.sensor = sensor;
    }

    @Override
    protected void parse() {
        // Six bytes (mode, PID, A to D), keeping only the last ECU's answer.
        skipBytes(6);
        // 0x8000 gives exactly 1.000; the full range is 0 to just under 2.
        ratio = (response.get(2) * 256 + response.get(3)) * 2 / 65536f;
        // 0x8000 is 0 mA; the range runs from -128 to just under +128 mA.
        current = (response.get(4) * 256 + response.get(5)) / 256f - 128;
    }

    @Override
    protected String getResultText(Context context) {
        // No unit string for mA exists, so the unit is written here.
        return String.format(Locale.US, "%s: %.3f\n%s: %.2f %s",
                context.getString(oxygen_sensor_fuel_air_equivalence_ratio), ratio,
                context.getString(oxygen_sensor_current), current, getUnit());
    }

    @Override
    public String getFormattedResult() {
        return String.format(Locale.US, "%.3f; %.2f%s", ratio, current, getUnit());
    }

    @Override
    public String getUnit() {
        return "mA";
    }

    @Override
    public String getName() {
        return "O2 sensor " + (sensor.ordinal() + 1) + " wide range current";
    }

    @Override
    public int getNameResId() {
        return sensor.getResourceId();
    }

    @Override
    protected String[] getSimulatedResponses() {
        String c = "4" + command.substring(1);
        // Ratios 1.000, 0.984 and 1.023 with currents 0, -0.5 and +1 mA.
        return new String[] {c + " 80 00 80 00", c + " 7E 00 7F 80", c + " 83 00 81 00"};
    }
}
