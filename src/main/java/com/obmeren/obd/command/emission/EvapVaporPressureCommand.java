/*
 * Requests mode 01 PID 32 and decodes the evaporative system vapor pressure into pascals.
 * getResultText takes its unit label from resources, and getFormattedResult uses a fixed label.
 */
package com.obmeren.obd.command.emission;

import static com.obmeren.obd.resources.ResourceIds.StringIds.evap_system_vapor_pressure_01_32;
import static com.obmeren.obd.resources.ResourceIds.StringIds.unit_pressure_pa;

import android.content.Context;

import com.obmeren.obd.core.commands.ObdCommand;

import java.util.Locale;

public class EvapVaporPressureCommand extends ObdCommand {

    /**
     * Holds the last parsed pressure in pascals; it stays 0 until parse runs.
     */
    protected float vaporPressure;

    public EvapVaporPressureCommand() {
        super("01 32");
    }

    @Override
    protected void parse() {
        skipBytes(4);
        int a = response.get(2);
        int b = response.get(3);
        // Signed quarter-pascal units. For example, A=0x01, B=0x00 gives 256 / 4 = 64.00 Pa, and
        // A=0xFF, B=0xFC gives -4 / 4 = -1.00 Pa.
        vaporPressure = (short) (256 * a + b) / 4.0f;
    }

    @Override
    protected String getResultText(Context context) {
        // No Locale is passed, so the decimal separator follows the device default, unlike
        // getFormattedResult.
        return String.format("%.2f%s", vaporPressure, context.getString(unit_pressure_pa));
    }

    @Override
    public String getFormattedResult() {
        return String.format(Locale.US, "Pressure: %.2fPa", vaporPressure);
    }

    @Override
    public String getName() {
        return "EvapSystemVaporPressureCommand";
    }

    @Override
    public int getNameResId() {
        return evap_system_vapor_pressure_01_32;
    }

    @Override
    protected String[] getSimulatedResponses() {
        // Replaces the first character of the request with 4, turning "01 32" into "41 32"; the
        // reply 0F 4C then decodes to 3916 / 4 = 979.00 Pa.
        String c = "4" + command.substring(1);
        return new String[] { c + " 0F 4C", c + " 1F 2D", c + " 2F 14" };
    }
}
