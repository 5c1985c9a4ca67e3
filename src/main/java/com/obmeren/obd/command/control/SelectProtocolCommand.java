/*
 * Builds "AT SP" followed by the given protocol's command code. The command is named after the
 * protocol constant, so each protocol gets a distinct command name.
 */
package com.obmeren.obd.command.control;

import com.obmeren.obd.sensor.EcuProtocol;

public class SelectProtocolCommand extends AtCommand {

    private final EcuProtocol protocol;

    public SelectProtocolCommand(EcuProtocol protocol) {
        super("AT SP " + protocol.getCommand());
        this.protocol = protocol;
    }

    @Override
    public String getFormattedResult() {
        return getResult();
    }

    @Override
    public String getName() {
        return "SelectProtocolCommand_" + protocol.name();
    }
}
