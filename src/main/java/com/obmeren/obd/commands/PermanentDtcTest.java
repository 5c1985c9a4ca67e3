package com.obmeren.obd.commands;

import com.obmeren.obd.sensor.Pid;

/**
 * Generic command to return permanent Diagnostic Trouble Codes (DTC).
 * Mode 0A
 * <p>
 */
public class PermanentDtcTest extends DtcTestItem {

    public PermanentDtcTest() {
        // Mode 0A takes no PID, and the reply header is "4A".
        super("0A");
    }

    @Override
    public String getName() {
        return Pid.PERMANENT_TROUBLE_CODES.getName();
    }

    @Override
    public int getNameResId() {
        return Pid.PERMANENT_TROUBLE_CODES.getResourceId();
    }
}
