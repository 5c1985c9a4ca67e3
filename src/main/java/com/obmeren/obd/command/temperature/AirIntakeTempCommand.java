/*
 * Requests PID "01 0F" and leaves decoding to TemperatureCommand. A simulated "41 0F 4C" gives
 * 0x4C (76) minus 40, which is 36 °C.
 */
package com.obmeren.obd.command.temperature;

import com.obmeren.obd.sensor.Pid;

/**
 * Air Intake Temperature reported via an OBD adapter.
 */
public class AirIntakeTempCommand extends TemperatureCommand {

    public AirIntakeTempCommand() {
        super("01 0F");
    }

    @Override
    public String getName() {
        return Pid.AIR_INTAKE_TEMP.getName();
    }

    @Override
    public int getNameResId() {
        return Pid.AIR_INTAKE_TEMP.getResourceId();
    }
}
