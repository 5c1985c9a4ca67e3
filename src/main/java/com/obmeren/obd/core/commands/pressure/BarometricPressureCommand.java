/*
 * Sets the kpa field from PressureCommand to byte A unscaled, so "41 33 65" gives 101 kPa. The
 * name and the canned replies are defined here.
 */
package com.obmeren.obd.core.commands.pressure;

import static com.obmeren.obd.resources.ResourceIds.StringIds.barometric_pressure_33;

/**
 * Barometric pressure, mode 01 PID 33: A kPa.
 */
public class BarometricPressureCommand extends PressureCommand {

    public BarometricPressureCommand() {
        super("01 33");
    }

    @Override
    protected void parse() {
        // One byte, range 0 to 255 kPa.
        kpa = response.get(2);
    }

    @Override
    public String getName() {
        return "Barometric pressure";
    }

    @Override
    public int getNameResId() {
        return barometric_pressure_33;
    }

    @Override
    protected String[] getSimulatedResponses() {
        String c = "4" + command.substring(1);
        // These decode to 98, 99, 101 and 102 kPa.
        return new String[] {c + " 62", c + " 63", c + " 65", c + " 66"};
    }
}
