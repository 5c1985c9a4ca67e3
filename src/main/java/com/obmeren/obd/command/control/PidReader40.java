/*
 * Requests bitmap "01 40". Its simulated reply "41 40 00 00 00 00" has no bits set, so parse marks
 * PIDs 41 to 60 unsupported.
 */
package com.obmeren.obd.command.control;

import com.obmeren.obd.sensor.Pid;

public class PidReader40 extends PidReader {

    public PidReader40() {
        super("01 40");
    }

    @Override
    public String getName() {
        return Pid.PIDS_41_60.getName();
    }


    @Override
    protected String[] getSimulatedResponses() {
        String prefix = "4" + command.substring(1);
        return new String[] {
                prefix + " 00 00 00 00"
        };
    }
}
