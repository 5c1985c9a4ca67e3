/*
 * Sends OBD request "04". Because parse is a no-op, the formatted result is just the base class's
 * result string, with no decoding.
 */
package com.obmeren.obd.command.control;

import com.obmeren.obd.core.commands.ObdCommand;

public class ClearDtcCommand extends ObdCommand {

    public ClearDtcCommand() {
        super("04");
    }

    @Override
    protected void parse() {
        // do nothing
    }

    @Override
    public String getFormattedResult() {
        return getResult();
    }

    @Override
    public String getName() {
        return "ResetTroubleCodesCommand";
    }
}
