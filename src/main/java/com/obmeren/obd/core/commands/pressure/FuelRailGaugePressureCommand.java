/*
 * Stores (256A+B) * 10 in the kpa field from PressureCommand, taking the last ECU's four bytes.
 * For example, "41 23 03 E8" gives 1000 * 10 = 10000 kPa.
 */
package com.obmeren.obd.core.commands.pressure;

import static com.obmeren.obd.resources.ResourceIds.StringIds.fuel_rail_pressure_01_23;

/**
 * Fuel rail gauge pressure (diesel or direct injection), mode 01 PID 23: (256A+B) * 10 kPa.
 */
public class FuelRailGaugePressureCommand extends PressureCommand {

    public FuelRailGaugePressureCommand() {
        super("01 23");
    }

    @Override
    protected void parse() {
        skipBytes(4);
        // The float factor keeps the product as a float for kpa; the maximum is 655350 kPa.
        kpa = (response.get(2) * 256 + response.get(3)) * 10f;
    }

    @Override
    public String getName() {
        return "Fuel rail gauge pressure";
    }

    @Override
    public int getNameResId() {
        return fuel_rail_pressure_01_23;
    }

    @Override
    protected String[] getSimulatedResponses() {
        String c = "4" + command.substring(1);
        // These decode to 5000, 10000, 20000 and 30000 kPa.
        return new String[] {c + " 01 F4", c + " 03 E8", c + " 07 D0", c + " 0B B8"};
    }
}
