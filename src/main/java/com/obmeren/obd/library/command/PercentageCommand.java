/*
 * Base for one-byte percentages: parse scales the first data byte, and the formatter prints one
 * decimal and a percent sign.
 */
package com.obmeren.obd.library.command;

import com.obmeren.obd.core.commands.ObdCommand;

import java.util.Locale;

/**
 * A one-byte value scaled to 0..100 %.
 */
public abstract class PercentageCommand extends ObdCommand {

    protected float value;

    public PercentageCommand(String command) {
        super(command);
    }

    @Override
    protected void parse() {
        // Dividing by 255 maps 0xFF to 100.0; 0x80 (128) gives 50.2.
        value = response.get(2) * 100.0f / 255.0f;
    }

    @Override
    public String getFormattedResult() {
        return String.format(Locale.US, "%.1f%%", value);
    }

    @Override
    public String getUnit() {
        return "%";
    }
}
