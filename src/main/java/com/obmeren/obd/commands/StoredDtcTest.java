package com.obmeren.obd.commands;

import com.obmeren.obd.sensor.Pid;

/**
 * Generic command to return stored Diagnostic Trouble Codes (DTC).
 * Mode 03
 * <p>
 */
public class StoredDtcTest extends DtcTestItem {

    public StoredDtcTest() {
        // Mode 03 takes no PID, and replies start with "43".
        super("03");
    }

    @Override
    public String getName() {
        return Pid.TROUBLE_CODES.getName();
    }

    @Override
    public int getNameResId() {
        return Pid.TROUBLE_CODES.getResourceId();
    }

    @Override
    protected String[] getSimulatedResponses() {
        // Two codes, 1125 and 3458, followed by a 0000 pair that stops decoding.
        return new String[] { "43 11 25 34 58 00 00" };
    }
}
