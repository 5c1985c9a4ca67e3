package com.obmeren.obd.commands;

import com.obmeren.obd.sensor.Pid;

/**
 * Generic command to returns pending (checked during nearest driving cycle) Diagnostic Trouble Codes
 * Mode 07
 * <p>
 */
public class PendingDtcTest extends DtcTestItem {

    public PendingDtcTest() {
        // Mode 07 takes no PID, so replies carry a "47" header.
        super("07");
    }

    @Override
    public String getName() {
        return Pid.PENDING_TROUBLE_CODES.getName();
    }

    @Override
    public int getNameResId() {
        return Pid.PENDING_TROUBLE_CODES.getResourceId();
    }

    @Override
    protected String[] getSimulatedResponses() {
        // The mock returns the NO DATA reply instead of a code list.
        return new String[] {"NO DATA"};
    }
}
