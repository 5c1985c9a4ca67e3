/*
 * Requests bitmap "01 20". If response holds the bytes of the simulated "41 20 00 00 10 00", its
 * one set bit maps to PID key "34".
 */
package com.obmeren.obd.command.control;

import com.obmeren.obd.sensor.Pid;

public class PidReader20 extends PidReader {

    public PidReader20() {
        super("01 20");
    }

    @Override
    public String getName() {
        return Pid.PIDS_21_40.getName();
    }

    @Override
    protected String[] getSimulatedResponses() {
        String prefix = "4" + command.substring(1);
        return new String[] {
                prefix + " 00 00 10 00",
        };
    }
}
