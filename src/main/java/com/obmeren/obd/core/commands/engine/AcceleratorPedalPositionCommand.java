/*
 * Supplies only the request text, name and canned replies; PercentageCommand decodes and formats.
 * By the formula above, "66" (102) is 40 %.
 */
package com.obmeren.obd.core.commands.engine;

import com.obmeren.obd.library.command.PercentageCommand;

/**
 * Accelerator pedal position D, mode 01 PID 49: A * 100 / 255 %.
 */
public class AcceleratorPedalPositionCommand extends PercentageCommand {

    public AcceleratorPedalPositionCommand() {
        super("01 49");
    }

    @Override
    public String getName() {
        return "Accelerator pedal position D";
    }

    @Override
    protected String[] getSimulatedResponses() {
        String c = "4" + command.substring(1);
        return new String[] {c + " 26", c + " 2E", c + " 4D", c + " 66"};
    }
}
