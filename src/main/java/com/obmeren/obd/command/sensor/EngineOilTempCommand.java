/*
 * Requests mode 01 PID 5C and inherits all decoding and formatting from TemperatureCommand,
 * supplying only the request string and the name from Pid.
 */
package com.obmeren.obd.command.sensor;

import com.obmeren.obd.command.temperature.TemperatureCommand;
import com.obmeren.obd.sensor.Pid;

/**
 * Engine Oil Temperature
 */
public class EngineOilTempCommand extends TemperatureCommand {

    public EngineOilTempCommand() {
        super("01 5C");
    }

    @Override
    public String getName() {
        return Pid.ENGINE_OIL_TEMP.getName();
    }

    @Override
    public int getNameResId() {
        return Pid.ENGINE_OIL_TEMP.getResourceId();
    }
}
