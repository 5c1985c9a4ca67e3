/*
 * Supplies only the request text, name and canned replies; PercentageCommand decodes and formats.
 * By the formula above, "33" (51) is 20 %.
 */
package com.obmeren.obd.core.commands.engine;

import com.obmeren.obd.library.command.PercentageCommand;

/**
 * Commanded throttle actuator, mode 01 PID 4C: A * 100 / 255 %.
 */
public class CommandedThrottleActuatorCommand extends PercentageCommand {

    public CommandedThrottleActuatorCommand() {
        super("01 4C");
    }

    @Override
    public String getName() {
        return "Commanded throttle actuator";
    }

    @Override
    protected String[] getSimulatedResponses() {
        String c = "4" + command.substring(1);
        return new String[] {c + " 0F", c + " 1A", c + " 33", c + " 4D"};
    }
}
