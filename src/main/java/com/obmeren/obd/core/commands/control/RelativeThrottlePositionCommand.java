/*
 * Supplies only the request text, names and canned replies; decoding and formatting come from
 * PercentageCommand. By the formula above, the canned "40" (64) gives about 25.1 %.
 */
package com.obmeren.obd.core.commands.control;

import static com.obmeren.obd.resources.ResourceIds.StringIds.relative_throttle_position_01_45;

import com.obmeren.obd.library.command.PercentageCommand;

/**
 * Relative throttle position, mode 01 PID 45: A * 100 / 255 %.
 */
public class RelativeThrottlePositionCommand extends PercentageCommand {

    public RelativeThrottlePositionCommand() {
        super("01 45");
    }

    @Override
    public String getName() {
        return "Relative throttle position";
    }

    @Override
    public int getNameResId() {
        return relative_throttle_position_01_45;
    }

    @Override
    protected String[] getSimulatedResponses() {
        String c = "4" + command.substring(1);
        // Bytes 10, 20, 38 and 64, about 3.9 to 25.1 %.
        return new String[] {c + " 0A", c + " 14", c + " 26", c + " 40"};
    }
}
