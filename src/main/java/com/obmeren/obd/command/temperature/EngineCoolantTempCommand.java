/*
 * Requests PID "01 05". TemperatureCommand subtracts 40 from the third reply byte, so a simulated
 * "41 05 14" (20) gives -20 °C, or -4.0F when formatted.
 */
package com.obmeren.obd.command.temperature;

import com.obmeren.obd.sensor.Pid;

/**
 * Obtain the current coolant temperature.
 *
 */
public class EngineCoolantTempCommand extends TemperatureCommand {

    public EngineCoolantTempCommand() {
        super("01 05");
    }

    @Override
    public String getName() {
        return Pid.ENGINE_COOLANT_TEMP.getName();
    }

    @Override
    public int getNameResId() {
        return Pid.ENGINE_COOLANT_TEMP.getResourceId();
    }
}
