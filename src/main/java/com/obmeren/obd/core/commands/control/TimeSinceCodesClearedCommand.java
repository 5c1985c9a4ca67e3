package com.obmeren.obd.core.commands.control;

/**
 * Time since the trouble codes were cleared, mode 01 PID 4E: 256A+B minutes.
 */
public class TimeSinceCodesClearedCommand extends MinutesCommand {

    public TimeSinceCodesClearedCommand() {
        super("01 4E");
    }

    @Override
    public String getName() {
        return "Time since trouble codes cleared";
    }

    @Override
    protected String[] getSimulatedResponses() {
        String c = "4" + command.substring(1);
        return new String[] {c + " 00 5A", c + " 02 1C", c + " 0B B8", c + " 13 88"};
    }
}
