package com.obmeren.obd.core.commands.control;

import com.obmeren.obd.core.commands.ObdCommand;

import java.util.Locale;

/**
 * Time since the trouble codes were cleared, mode 01 PID 4E: 256A+B minutes.
 */
public class TimeSinceCodesClearedCommand extends ObdCommand {

    private int minutes;

    public TimeSinceCodesClearedCommand() {
        super("01 4E");
    }

    @Override
    protected void parse() {
        skipBytes(4);
        minutes = response.get(2) * 256 + response.get(3);
    }

    @Override
    public String getFormattedResult() {
        return String.format(Locale.US, "%d%s", minutes, getUnit());
    }

    @Override
    public String getUnit() {
        return "min";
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
