/*
 * Reads the fuel type code from PID 51 and shows it as the display name of the matching FuelType.
 */
package com.obmeren.obd.command.emission;

import android.content.Context;

import com.obmeren.obd.core.commands.ObdCommand;
import com.obmeren.obd.library.sensor.FuelType;
import com.obmeren.obd.sensor.Pid;

public class FuelTypeCommand extends ObdCommand {

    /**
     * Stays 0 until parse stores the third response element.
     */
    private int fuelType = 0;

    public FuelTypeCommand() {
        super("01 51");
    }

    @Override
    protected void parse() {
        fuelType = response.get(2);
    }

    @Override
    protected String getResultText(Context context) {
        // Returns the same text as getFormattedResult, with no localization here.
        return getFormattedResult();
      }

    @Override
    public String getFormattedResult() {
        String fuelString;
        try {
            // Any NullPointerException raised by the lookup or by the name call yields "-" instead
            // of failing.
            fuelString = FuelType.fromCode(fuelType).getDisplayName();
        } catch (NullPointerException e) {
            fuelString = "-";
        }
        return fuelString;
    }

    @Override
    public String getName() {
        return Pid.FUEL_TYPE.getName();
    }

    @Override
    public int getNameResId() {
        return Pid.FUEL_TYPE.getResourceId();
    }

    @Override
    protected String[] getSimulatedResponses() {
        // The single simulated reply turns "01 51" into "41 51 01", which decodes to code 1.
        String c = "4" + command.substring(1);
        return new String[] { c + " 01", };
    }
}
