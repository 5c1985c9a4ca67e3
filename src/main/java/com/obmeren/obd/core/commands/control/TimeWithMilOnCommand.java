package com.obmeren.obd.core.commands.control;

/**
 * Time with the malfunction indicator lamp on, mode 01 PID 4D: 256A+B minutes.
 */
public class TimeWithMilOnCommand extends MinutesCommand {

    public TimeWithMilOnCommand() {
        super("01 4D");
    }

    @Override
    public String getName() {
        return "Time run with MIL on";
    }

    @Override
    protected String[] getSimulatedResponses() {
        String c = "4" + command.substring(1);
        return new String[] {c + " 00 00", c + " 00 2D", c + " 01 0A", c + " 01 2C"};
    }
}
