/*
 * Base for pressure readings: a subclass's parse fills kpa, and the two formatters print it with
 * one decimal, one with the localized unit string and one with the fixed kPa text.
 */
package com.obmeren.obd.core.commands.pressure;

import static com.obmeren.obd.resources.ResourceIds.StringIds.unit_pressure_kpa;

import android.content.Context;

import com.obmeren.obd.core.commands.ObdCommand;

import java.util.Locale;

/**
 * A pressure in kPa; each subclass decodes its own PID into {@code kpa}.
 */
public abstract class PressureCommand extends ObdCommand {

    protected float kpa;

    public PressureCommand(String command) {
        super(command);
    }

    @Override
    protected String getResultText(Context context) {
        // Locale.US keeps the decimal point a dot on any device, so 30 prints as 30.0 followed by
        // the unit.
        return String.format(Locale.US, "%.1f%s", kpa, context.getString(unit_pressure_kpa));
    }

    @Override
    public String getFormattedResult() {
        return String.format(Locale.US, "%.1f%s", kpa, getUnit());
    }

    @Override
    public String getUnit() {
        return "kPa";
    }
}
