/*
 * Decodes the mode 01 PID 0B reply into the pressure held by its parent, and supplies canned
 * replies for demo runs.
 */
package com.obmeren.obd.core.commands.pressure;

import static com.obmeren.obd.resources.ResourceIds.StringIds.intake_manifold_pressure_0b;

/**
 * Intake manifold absolute pressure, mode 01 PID 0B: A kPa.
 */
public class IntakeManifoldPressureCommand extends PressureCommand {

    public IntakeManifoldPressureCommand() {
        super("01 0B");
    }

    @Override
    protected void parse() {
        // Index 2 is A, the first data byte after the 41 and PID bytes, so 0x1E gives 30 kPa.
        kpa = response.get(2);
    }

    @Override
    public String getName() {
        return "Intake manifold absolute pressure";
    }

    @Override
    public int getNameResId() {
        return intake_manifold_pressure_0b;
    }

    @Override
    protected String[] getSimulatedResponses() {
        // Replacing the leading 0 with 4 turns "01 0B" into the reply header "41 0B"; the four
        // replies decode to 30, 35, 40 and 100 kPa.
        String c = "4" + command.substring(1);
        return new String[] {c + " 1E", c + " 23", c + " 28", c + " 64"};
    }
}
