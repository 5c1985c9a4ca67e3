package com.obmeren.obd.command.control;

import com.obmeren.obd.core.commands.ObdCommand;
import com.obmeren.obd.util.Log2;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringBufferInputStream;

/**
 * AT replies are text such as "12.03V", so parse does nothing, validate checks only OBD requests,
 * and the result is the stripped raw text.
 */
public abstract class AtCommand extends ObdCommand {

    public AtCommand(String command) {
        super(command);
    }

    @Override
    protected void parse() {
        // do nothing
    }

    @Override
    protected void validate() {
        // an OBD request such as "0100" throws its error reply, as every OBD command does
        if (!command.startsWith("AT")) {
            super.validate();
        }
    }

    /**
     * Subclasses override readRawData and setRawData, so both must run before normalize.
     * VoltageCommand's setRawData skips the stripping.
     */
    @Override
    public void readResponse(InputStream in) throws IOException {
        // normal response
        readRawData(in);

        // strip whitespace from the raw data
        setRawData(rawData);

        // Normalize first
        normalize();

        // validate the response
        validate();

        // parse response into useful data
        parse();

        Log2.log("#readResult -> " + getName() + ": rawData = " + rawData);

    }

    @Override
    public void setRawData(String rawData) {
        // normalize response
        super.setRawData(rawData.replaceAll("\\s", ""));
    }

    @Override
    public InputStream getStream(int index) {
        String[] responses = getSimulatedResponses();
        // The index wraps, e.g. index 7 with 5 responses picks responses[2]. An empty array throws
        // ArithmeticException.
        return new StringBufferInputStream(responses[index % responses.length]);
    }
}
