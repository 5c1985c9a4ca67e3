package com.obmeren.obd.core.commands.oxygen;

import static com.obmeren.obd.resources.ResourceIds.StringIds.oxygen_sensors_present_in_4_banks;

/**
 * Oxygen sensors present in 4 banks, mode 01 PID 1D: two bits per bank, bank 1 in bits 0-1.
 */
public class OxygenSensorsLocationCommand extends SensorBanksCommand {

    public OxygenSensorsLocationCommand() {
        super("01 1D", 2);
    }

    @Override
    public String getName() {
        return "Oxygen sensors present (4 banks)";
    }

    @Override
    public int getNameResId() {
        return oxygen_sensors_present_in_4_banks;
    }

    @Override
    protected String[] getSimulatedResponses() {
        String c = "4" + command.substring(1);
        return new String[] {c + " 03", c + " 0F", c + " 05"};
    }
}
