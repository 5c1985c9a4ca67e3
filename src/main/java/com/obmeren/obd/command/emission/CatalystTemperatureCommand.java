/*
 * Reads the catalyst temperature for one sensor bank chosen at construction, taking the request
 * string from that bank. parse decodes two data bytes into degrees Celsius. getResultText converts
 * that value to the user's configured unit, while getFormattedResult always prints Celsius.
 */
package com.obmeren.obd.command.emission;

import android.content.Context;

import com.obmeren.obd.core.commands.ObdCommand;
import com.obmeren.obd.sensor.CatalystSensor;
import com.obmeren.obd.util.unit.TemperatureUnit;
import com.obmeren.obd.util.unit.UnitSettings;

import java.util.Locale;

public class CatalystTemperatureCommand extends ObdCommand {

  private final CatalystSensor bank;

  private float catalystTemperature;

  public CatalystTemperatureCommand(CatalystSensor bank) {
    super(bank.getCommand());
    this.bank = bank;
  }

    @Override
    protected void parse() {
        skipBytes(4);
        int a = response.get(2);
        int b = response.get(3);
        // Two bytes form a value in tenths of a degree, offset by 40; the simulated reply 0F 4C
        // gives (3840 + 76) / 10 - 40 = 351.6.
        catalystTemperature = ((256.0f * a) + b) / 10.0f - 40;
    }

    @Override
    protected String getResultText(Context context) {
        TemperatureUnit unit = UnitSettings.getTemperatureUnit();
        return String.format(Locale.US, "%.1f%s", unit.convert(catalystTemperature), unit.getLabel(context));
    }

    @Override
    public String getFormattedResult() {
        return String.format(Locale.US, "Catalyst temperature: %.1f\u2103", catalystTemperature);
    }

    @Override
    public String getName() {
        // The ordinal is shifted by one, so the first bank constant yields the suffix _1.
        return "CatalystTemperatureCommand_" + (bank.ordinal() + 1);
    }

    @Override
    public int getNameResId() {
        return bank.getResourceId();
    }

    @Override
    protected String[] getSimulatedResponses() {
        String c = "4" + command.substring(1);
        return new String[] { c + " 0F 4C", c + " 1F 2D", c + " 2F 14" };
    }
}
