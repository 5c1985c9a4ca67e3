/*
 * Requests PID "01 46", with decoding and unit conversion from TemperatureCommand. A simulated "41
 * 46 2D" gives 45 minus 40, which is 5 °C.
 */
package com.obmeren.obd.command.temperature;

import com.obmeren.obd.sensor.Pid;

public class AmbientAirTempCommand extends TemperatureCommand {

    public AmbientAirTempCommand() {
        super("01 46");
    }

    @Override
    public String getName() {
        return Pid.AMBIENT_AIR_TEMP.getName();
    }

    @Override
    public int getNameResId() {
        return Pid.AMBIENT_AIR_TEMP.getResourceId();
    }
}
