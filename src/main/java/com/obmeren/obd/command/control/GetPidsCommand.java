/*
 * Sends a command given by the caller and reads the reply byte by byte up to the '>' prompt. It
 * removes "SEARCHING", dots and spaces before storing the raw data. Construction and each read are
 * logged and dispatched as analytics events.
 */
package com.obmeren.obd.command.control;

import com.obmeren.obd.util.AnalyticsEvent;
import com.obmeren.obd.util.EventDispatcher;
import com.obmeren.obd.util.Log2;

import java.io.IOException;
import java.io.InputStream;

public class GetPidsCommand extends AtCommand {

    public GetPidsCommand(String command) {
        super(command);
        Log2.log("ObdRawCommand -> " + command);
        EventDispatcher.dispatch(new AnalyticsEvent("Constructor_ObdRawCommand").addParam("command", command));
    }

    @Override
    protected void readRawData(InputStream in) throws IOException {
        StringBuilder res = new StringBuilder();

        byte b;
        // read() returns -1 at end of stream, and it stays -1 after the byte cast, so the loop
        // ends; the '>' prompt also ends it.
        while ((b = (byte)in.read()) > -1) {
            char c = (char) b;
            if (c == '>') // read until '>' arrives
                break;

            res.append(c);
        }

        Log2.log("#readRawData -> " + getName() + ": " + res);
        // Every "SEARCHING" is removed first. The next step removes dots and spaces but not line
        // breaks, so a reply over several lines keeps its lines.
        rawData = res.toString().replaceAll("SEARCHING", "");

        // Strip out "." and space characters
        rawData = rawData.replaceAll("\\.", "").replaceAll(" ", "");

        Log2.log("#readRawData -> " + getName() + ": " + rawData);

        // Collect sensor data for analytics:
        EventDispatcher.dispatch(new AnalyticsEvent("ObdRawCommand_" + command)
                .addParam("RawData", rawData));
    }


    /**
     * This no-op override stops AtCommand.readResponse from replacing rawData with a copy that has
     * all whitespace stripped.
     */
    @Override
    public void setRawData(String rawData) {
        // raw data is kept as read, so each line stays one ECU's answer
    }

    @Override
    public String getFormattedResult() {
        return getResult();
    }

    @Override
    public String getName() {
        return "ObdRawCommand_" + getCommandText();
    }
}
