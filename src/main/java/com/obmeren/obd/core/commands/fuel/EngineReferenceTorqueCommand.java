/*
 * Decodes a two-byte torque value in Nm from the last ECU's four bytes and formats it with the
 * fixed unit. For example, "41 63 01 90" gives 1 * 256 + 144 = 400, shown as "400Nm".
 */
package com.obmeren.obd.core.commands.fuel;

import com.obmeren.obd.core.commands.ObdCommand;

import java.util.Locale;

/**
 * Engine reference torque, mode 01 PID 63: 256A+B Nm.
 */
public class EngineReferenceTorqueCommand extends ObdCommand {

    private int torque;

    public EngineReferenceTorqueCommand() {
        super("01 63");
    }

    @Override
    protected void parse() {
        skipBytes(4);
        // Range 0 to 65535; there is no scale or offset.
        torque = response.get(2) * 256 + response.get(3);
    }

    @Override
    public String getFormattedResult() {
        return String.format(Locale.US, "%d%s", torque, getUnit());
    }

    @Override
    public String getUnit() {
        return "Nm";
    }

    @Override
    public String getName() {
        return "Engine reference torque";
    }

    @Override
    protected String[] getSimulatedResponses() {
        String c = "4" + command.substring(1);
        return new String[] {c + " 00 FA", c + " 01 40", c + " 01 90", c + " 02 58"};
    }
}
