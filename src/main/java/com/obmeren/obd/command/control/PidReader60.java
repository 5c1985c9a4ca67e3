/*
 * Requests bitmap "01 60". Its simulated reply "41 60 00 00 00 00" has no bits set, so parse marks
 * PIDs 61 to 80 unsupported.
 */
package com.obmeren.obd.command.control;

import com.obmeren.obd.sensor.Pid;

public class PidReader60 extends PidReader {

    public PidReader60() {
        super("01 60");
    }

    @Override
    public String getName() {
        return Pid.PIDS_61_80.getName();
    }

    @Override
    protected String[] getSimulatedResponses() {
        String prefix = "4" + command.substring(1);
        return new String[] {
                prefix + " 00 00 00 00",
        };
    }
}
