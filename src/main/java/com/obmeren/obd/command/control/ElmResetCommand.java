/*
 * Sends "AT Z" to the adapter and reports its reply as the unchanged result string.
 */
package com.obmeren.obd.command.control;

public class ElmResetCommand extends AtCommand {

    public ElmResetCommand() {
        super("AT Z");
    }

    @Override
    public String getFormattedResult() {
        return getResult();
    }

    @Override
    public String getName() {
        return "ObdResetCommand";
    }
}
