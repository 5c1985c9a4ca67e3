/*
 * Sends "AT RV" to read the adapter's voltage. setRawData is a no-op, so AtCommand.readResponse
 * keeps the text as read. AtCommand.getStream cycles the five simulated readings, taking the index
 * modulo five.
 */
package com.obmeren.obd.command.control;

import com.obmeren.obd.resources.ResourceIds;

/**
 * Reads the voltage reported by the OBD adapter.
 */
public class VoltageCommand extends AtCommand {

    public VoltageCommand() {
        super("AT RV");
    }

    @Override
    public void setRawData(String rawData) {
        // raw data is kept as read
    }

    @Override
    public String getFormattedResult() {
        return getResult();
    }

    @Override
    public String getName() {
        return "ObdVoltageCommand";
    }

    @Override
    public int getNameResId() {
        return ResourceIds.StringIds.obd_adapter_voltage;
    }

    @Override
    protected String[] getSimulatedResponses() {
        return new String[] {
                "11.89V","12.03V","12.15V","12.22V","12.05V"
        };
    }

}
