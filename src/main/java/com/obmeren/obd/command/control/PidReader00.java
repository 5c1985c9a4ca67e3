/*
 * Requests bitmap "01 00". The simulated reply swaps the command's first character for "4", giving
 * "41 00 BE 1F E8 11"; BE marks PID 01 supported and 02 not.
 */
package com.obmeren.obd.command.control;

import com.obmeren.obd.sensor.Pid;

public class PidReader00 extends PidReader {

    public PidReader00() {
        super("01 00");
    }

    @Override
    public String getName() {
        return Pid.PIDS_01_20.getName();
    }


    @Override
    protected String[] getSimulatedResponses() {
        String prefix = "4" + command.substring(1);
        return new String[] {
                prefix + " BE 1F E8 11"
        };
    }
}
