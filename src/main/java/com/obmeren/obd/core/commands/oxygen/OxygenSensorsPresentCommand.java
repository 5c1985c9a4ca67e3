/*
 * Fixes four sensors per bank for SensorBanksCommand, so the eight bits of A cover two banks. For
 * example, the canned "33" sets bits 0, 1, 4 and 5 and lists as "Bank 1: 1, 2; Bank 2: 1, 2".
 */
package com.obmeren.obd.core.commands.oxygen;

import static com.obmeren.obd.resources.ResourceIds.StringIds.oxygen_sensors_present_in_2_banks;

/**
 * Oxygen sensors present in 2 banks, mode 01 PID 13: bits 0-3 bank 1, bits 4-7 bank 2.
 */
public class OxygenSensorsPresentCommand extends SensorBanksCommand {

    public OxygenSensorsPresentCommand() {
        super("01 13", 4);
    }

    @Override
    public String getName() {
        return "Oxygen sensors present (2 banks)";
    }

    @Override
    public int getNameResId() {
        return oxygen_sensors_present_in_2_banks;
    }

    @Override
    protected String[] getSimulatedResponses() {
        String c = "4" + command.substring(1);
        return new String[] {c + " 03", c + " 33", c + " 11"};
    }
}
