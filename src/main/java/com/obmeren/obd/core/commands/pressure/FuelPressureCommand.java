/*
 * Stores three times byte A in the kpa field from PressureCommand, so "41 0A 64" gives 300 kPa.
 * The name and the canned replies are defined here.
 */
package com.obmeren.obd.core.commands.pressure;

import static com.obmeren.obd.resources.ResourceIds.StringIds.fuel_pressure_01_0A;

/**
 * Fuel pressure (gauge), mode 01 PID 0A: 3A kPa.
 */
public class FuelPressureCommand extends PressureCommand {

    public FuelPressureCommand() {
        super("01 0A");
    }

    @Override
    protected void parse() {
        // The scale of 3 gives a range of 0 to 765 kPa.
        kpa = 3 * response.get(2);
    }

    @Override
    public String getName() {
        return "Fuel pressure";
    }

    @Override
    public int getNameResId() {
        return fuel_pressure_01_0A;
    }

    @Override
    protected String[] getSimulatedResponses() {
        String c = "4" + command.substring(1);
        return new String[] {c + " 5F", c + " 64", c + " 69", c + " 6E"};
    }
}
