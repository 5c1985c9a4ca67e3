/*
 * Sends "ATH1" to the adapter. The formatted result is the base class's result string, with no
 * further decoding.
 */
package com.obmeren.obd.command.control;

public class ElmConfigureCommand extends AtCommand {

    public ElmConfigureCommand() {
        // NOTE: Enables Headers
        super("ATH1");
    }

    @Override
    public String getFormattedResult() {
        return getResult();
    }

    @Override
    public String getName() {
        return "Headers enabled";
    }
}
