/*
 * Supplies only the request text, name and canned replies; PercentageCommand decodes and formats.
 * By the formula above, "33" (51) is 20 %.
 */
package com.obmeren.obd.core.commands.engine;

import com.obmeren.obd.library.command.PercentageCommand;

/**
 * Accelerator pedal position E, mode 01 PID 4A: A * 100 / 255 %.
 */
public class AcceleratorPedalPositionECommand extends PercentageCommand {

    public AcceleratorPedalPositionECommand() {
        super("01 4A");
    }

    @Override
    public String getName() {
        return "Accelerator pedal position E";
    }

    @Override
    protected String[] getSimulatedResponses() {
        String c = "4" + command.substring(1);
        return new String[] {c + " 13", c + " 17", c + " 26", c + " 33"};
    }
}
