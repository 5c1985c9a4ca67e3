/*
 * Decodes a two-byte seconds counter. getFormattedResult prints plain seconds, while getResultText
 * splits them into hours, minutes and seconds for a localized format string. For example, "41 1F
 * 1C 2B" gives 7211 s: 7211 / 3600 = 2 hours, 7211 % 3600 = 11, which is 0 minutes and 11 seconds.
 */
package com.obmeren.obd.core.commands.engine;

import static com.obmeren.obd.resources.ResourceIds.StringIds.engine_run_time_1f;
import static com.obmeren.obd.resources.ResourceIds.StringIds.engine_runtime_time_format;

import android.content.Context;

import com.obmeren.obd.core.commands.ObdCommand;

import java.util.Locale;

/**
 * Run time since engine start, mode 01 PID 1F: 256A+B seconds, shown as hours:minutes:seconds.
 */
public class EngineRuntimeCommand extends ObdCommand {

    private int seconds;

    public EngineRuntimeCommand() {
        super("01 1F");
    }

    @Override
    protected void parse() {
        skipBytes(4);
        // The maximum, 65535 s, is a little over 18 hours, so hours stay small.
        seconds = response.get(2) * 256 + response.get(3);
    }

    @Override
    protected String getResultText(Context context) {
        // Integer division truncates each part; 3600 s gives 1, 0, 0.
        return context.getString(engine_runtime_time_format, seconds / 3600, seconds % 3600 / 60,
                seconds % 60);
    }

    @Override
    public String getFormattedResult() {
        return String.format(Locale.US, "%d%s", seconds, getUnit());
    }

    @Override
    public String getUnit() {
        return "s";
    }

    @Override
    public String getName() {
        return "Run time since engine start";
    }

    @Override
    public int getNameResId() {
        return engine_run_time_1f;
    }

    @Override
    protected String[] getSimulatedResponses() {
        String c = "4" + command.substring(1);
        return new String[] {c + " 00 3C", c + " 02 58", c + " 0E 10", c + " 1C 2B"};
    }
}
