package com.obmeren.obd.commands;

/**
 * Retrieves information about monitors and Diagnostic Trouble Codes, called
 * Runtime DTC status or Monitor status.
 * Mode 01, Pid 01.
 * <p>
 */
public class MonitorStatusCommand extends BaseMonitorStatusCommand {

    /**
     * Mode 01 PID 01. Bytes 3 to 5 become groups B, C and D.
     */
    public MonitorStatusCommand() {
        super("01 01");
    }
}
