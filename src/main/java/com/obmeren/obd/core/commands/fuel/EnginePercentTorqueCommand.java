package com.obmeren.obd.core.commands.fuel;

import com.obmeren.obd.library.command.PercentageCommand;

/**
 * Actual engine percent torque, mode 01 PID 62: A - 125 %, so -125 to 130.
 */
public class EnginePercentTorqueCommand extends PercentageCommand {

    public EnginePercentTorqueCommand() {
        super("01 62");
    }

    @Override
    protected void parse() {
        // An offset, not the base 0..100 scale: 0x7D (125) is 0 %.
        value = response.get(2) - 125;
    }

    @Override
    public String getName() {
        return "Actual engine percent torque";
    }

    @Override
    protected String[] getSimulatedResponses() {
        String c = "4" + command.substring(1);
        return new String[] {c + " 7D", c + " 91", c + " A5", c + " B9"};
    }
}
