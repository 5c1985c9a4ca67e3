package com.obmeren.obd.command.temperature;

import android.content.Context;

import com.obmeren.obd.core.commands.ObdCommand;
import com.obmeren.obd.util.unit.TemperatureUnit;
import com.obmeren.obd.util.unit.UnitSettings;

import java.util.Locale;

/**
 * <p>
 * All temperature values are computed in Celsius for state, and computed to
 * Fahrenheit as necessary when formatting the result.
 *
 */
public abstract class TemperatureCommand extends ObdCommand {

    /**
     * Stays 0 until parse runs, so a result formatted before a reply shows 0 °C.
     */
    private float celsius = 0;

    public TemperatureCommand(String command) {
        super(command);
    }

    @Override
    protected void parse() {
        // Byte 2 follows the mode and PID echo. Values 0..255 map to -40..215 °C, e.g. 4C = 76
        // gives 36.
        celsius = response.get(2)  - 40;
    }

    @Override
    protected String getResultText(Context context) {
        // Locale.US keeps the decimal point fixed, and %.0f rounds to whole degrees.
        TemperatureUnit temperatureUnit = UnitSettings.getTemperatureUnit();
        float temperature = temperatureUnit.convert(celsius);
        return String.format(Locale.US, "%.0f%s", temperature, temperatureUnit.getLabel(context));
    }

    @Override
    public String getFormattedResult() {
        // This uses the default locale, unlike getResultText, and Fahrenheit keeps one decimal.
        return isFahrenheit() ? String.format("%.1f%s", toFahrenheit(), getUnit())
                : String.format("%.0f%s", celsius, getUnit());
    }

    @Override
    public String getUnit() {
        return isFahrenheit() ? "F" : "C";
    }

    @Override
    protected String[] getSimulatedResponses() {
        String prefix = "4" + command.substring(1);
        return new String[] {
                prefix + " 4C", prefix + " 2D", prefix + " 14", prefix + " 76", prefix + " 5A",
        };
    }

    private boolean isFahrenheit() {
        return UnitSettings.getTemperatureUnit() == TemperatureUnit.F;
    }

    /**
     * @return the result in Fahrenheit
     */
    public float toFahrenheit() {
        // For example, 36 °C gives 96.8 °F.
        return (celsius * 1.8f) + 32;
    }

}
