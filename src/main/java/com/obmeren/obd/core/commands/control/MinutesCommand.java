/*
 * Shared decoding for two-byte minute counters: subclasses supply only the command text, and "41
 * 4E 02 1C" gives 2 * 256 + 28 = 540, shown as "540min".
 */
package com.obmeren.obd.core.commands.control;

import com.obmeren.obd.core.commands.ObdCommand;

import java.util.Locale;

/**
 * A time in minutes, 256A+B.
 */
public abstract class MinutesCommand extends ObdCommand {

    private int minutes;

    public MinutesCommand(String command) {
        super(command);
    }

    @Override
    protected void parse() {
        // Keeps the last ECU's 4 bytes, so indexes 2 and 3 are A and B.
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
}
