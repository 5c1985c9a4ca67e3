package com.obmeren.obd.core.commands.control;

import com.obmeren.obd.core.commands.ObdCommand;

import java.util.Locale;

/**
 * Time with the malfunction indicator lamp on, mode 01 PID 4D: 256A+B minutes.
 */
public class TimeWithMilOnCommand extends ObdCommand {

    private int minutes;

    public TimeWithMilOnCommand() {
        super("01 4D");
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
        return "Time run with MIL on";
    }

    @Override
    protected String[] getSimulatedResponses() {
        String c = "4" + command.substring(1);
        return new String[] {c + " 00 00", c + " 00 2D", c + " 01 0A", c + " 01 2C"};
    }
}
