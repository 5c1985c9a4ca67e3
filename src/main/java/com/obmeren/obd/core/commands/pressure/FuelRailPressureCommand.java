/*
 * Stores (256A+B) * 0.079 in the kpa field from PressureCommand, taking the last ECU's four bytes.
 * For example, "41 22 0C 80" gives 3200 * 0.079, about 252.8 kPa.
 */
package com.obmeren.obd.core.commands.pressure;

import static com.obmeren.obd.resources.ResourceIds.StringIds.fuel_rail_pressure_01_22;

/**
 * Fuel rail pressure relative to manifold vacuum, mode 01 PID 22: (256A+B) * 0.079 kPa.
 */
public class FuelRailPressureCommand extends PressureCommand {

    public FuelRailPressureCommand() {
        super("01 22");
    }

    @Override
    protected void parse() {
        skipBytes(4);
        // The result is fractional, and 65535 gives about 5177 kPa.
        kpa = (response.get(2) * 256 + response.get(3)) * 0.079f;
    }

    @Override
    public String getName() {
        return "Fuel rail pressure (relative to manifold vacuum)";
    }

    @Override
    public int getNameResId() {
        return fuel_rail_pressure_01_22;
    }

    @Override
    protected String[] getSimulatedResponses() {
        String c = "4" + command.substring(1);
        // These decode to about 252.8, 263.1, 284.4 and 316.0 kPa.
        return new String[] {c + " 0C 80", c + " 0D 05", c + " 0E 10", c + " 0F A0"};
    }
}
