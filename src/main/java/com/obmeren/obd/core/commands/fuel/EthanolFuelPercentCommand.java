/*
 * Supplies only the request text, name and canned replies; PercentageCommand decodes and formats.
 * By the formula above, "D9" (217) gives about 85.1 %.
 */
package com.obmeren.obd.core.commands.fuel;

import com.obmeren.obd.library.command.PercentageCommand;

/**
 * Ethanol fuel percentage, mode 01 PID 52: A * 100 / 255 %.
 */
public class EthanolFuelPercentCommand extends PercentageCommand {

    public EthanolFuelPercentCommand() {
        super("01 52");
    }

    @Override
    public String getName() {
        return "Ethanol fuel percentage";
    }

    @Override
    protected String[] getSimulatedResponses() {
        String c = "4" + command.substring(1);
        return new String[] {c + " 00", c + " 0D", c + " 1A", c + " D9"};
    }
}
