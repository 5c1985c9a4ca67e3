/*
 * Talks to an ELM327-style adapter one request at a time. run writes the command text, then
 * readResponse reads the reply up to the prompt, validate checks it against the known error
 * replies, normalize turns hex pairs into the byte list, and the subclass decodes those bytes in
 * parse. rawData, response and error are reset at the start of each run and are read by the result
 * getters afterwards. onPrepare, onStart and onEnd are hooks around the write and the read.
 * getStream returns canned replies that can be passed to readResponse without an adapter.
 */
package com.obmeren.obd.core.commands;

import android.content.Context;

import com.obmeren.obd.response.BusInitResponse;
import com.obmeren.obd.response.EmptyResponse;
import com.obmeren.obd.response.ErrorResponse;
import com.obmeren.obd.response.NoDataResponse;
import com.obmeren.obd.response.ResponseBase;
import com.obmeren.obd.response.StoppedResponse;
import com.obmeren.obd.response.UnableToConnectResponse;
import com.obmeren.obd.response.UnknownCommandResponse;
import com.obmeren.obd.response.UnsupportedCommandResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringBufferInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One request to the ELM327 adapter and its decoded reply.
 */
public abstract class ObdCommand {

    /**
     * Request text as sent. It is also used to strip the echo, and by getPid, the default getName
     * and the simulated replies.
     */
    protected String command;
    /**
     * Reply text after cleanup. It is null until a read or setRawData, and getResult returns it as
     * is.
     */
    protected String rawData;
    /**
     * Every decoded byte, including the mode and PID echo: "41 0D 3C" gives [0x41, 0x0D, 0x3C], so
     * value bytes start at index 2.
     */
    protected List<Integer> response = new ArrayList<>();
    /**
     * Set only by validate and left in place after a failed read, so getFormattedResult shows the
     * error text and getResultStatus reports no success.
     */
    protected ResponseBase error;
    /**
     * Never cleared once markSupported sets it. It decides whether an error counts as -1 or 0.
     */
    private boolean supported;

    public ObdCommand(String command) {
        this.command = command;
    }

    /**
     * Sends the command and reads, checks and decodes its reply.
     */
    public void run(InputStream in, OutputStream out) throws IOException {
        // Clearing first means a run that throws does not leave the previous run's values
        // readable; response stays empty if validate throws.
        rawData = null;
        response = new ArrayList<>();
        error = null;
        onPrepare();
        // The carriage return ends the command for the adapter. getBytes uses the platform default
        // charset.
        out.write((command + "\r").getBytes());
        out.flush();
        // Exceptions from readResponse propagate, so onEnd runs only after a reply was read,
        // validated and parsed.
        onStart();
        readResponse(in);
        onEnd();
    }

    /**
     * validate must come before normalize: "NODATA" would otherwise keep its hex letters D, A, A
     * and decode as the byte 0xDA.
     */
    public void readResponse(InputStream in) throws IOException {
        readRawData(in);
        validate();
        normalize();
        parse();
    }

    /**
     * Reads up to the '>' prompt or the end of the stream; drops SEARCHING..., spaces and a first
     * line that echoes the command.
     */
    protected void readRawData(InputStream in) throws IOException {
        StringBuilder res = new StringBuilder();
        int b;
        // Blocks until '>' or the end of the stream; the prompt is consumed but not stored.
        while ((b = in.read()) > -1 && (char) b != '>') {
            res.append((char) b);
        }
        // Spaces are removed everywhere, which is why the echo check below compares against the
        // command with its spaces removed.
        String raw = res.toString().replace("SEARCHING...", "").replace(" ", "").trim();
        // The limit of 2 splits only at the first run of line breaks: "010D\r410D3C" gives
        // ["010D", "410D3C"].
        String[] lines = raw.split("[\r\n]+", 2);
        // A reply with a single line is kept even when it equals the command.
        if (lines.length > 1 && lines[0].equalsIgnoreCase(command.replace(" ", ""))) {
            raw = lines[1].trim();
        }
        rawData = raw;
    }

    /**
     * Any later run or readResponse overwrites this value.
     */
    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    protected void validate() {
        // Fresh instances on each call, because the matching one is given the command name and
        // thrown. Array order decides which reply wins when several match. Since it is thrown with
        // no throws clause, ResponseBase is unchecked.
        ResponseBase[] errors = {new UnableToConnectResponse(), new BusInitResponse(),
                new StoppedResponse(), new UnknownCommandResponse(), new NoDataResponse(),
                new UnsupportedCommandResponse(), new ErrorResponse(), new EmptyResponse()};
        for (ResponseBase e : errors) {
            if (e.validate(rawData)) {
                // Uses the subclass name, so the error identifies which reading failed.
                e.setCommandName(getName());
                error = e;
                throw e;
            }
        }
    }

    /**
     * Turns the hex digits of the reply into bytes; anything else is skipped.
     */
    protected void normalize() {
        // Line breaks and any other separators vanish, and an odd trailing digit is dropped by the
        // loop bound: "410D3" gives [0x41, 0x0D].
        String hex = rawData.replaceAll("[^0-9A-Fa-f]", "");
        response = new ArrayList<>();
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            response.add(Integer.parseInt(hex.substring(i, i + 2), 16));
        }
    }

    protected abstract void parse();

    /**
     * Keeps the last n bytes of the reply, the answer of the last ECU that replied.
     */
    protected void skipBytes(int n) {
        // A list that is not longer than n is left as is, so a short reply still makes a later get
        // in parse fail. Example: two ECUs answering "41 1F 00 3C" give 8 bytes, and skipBytes(4)
        // keeps the last 4.
        if (response.size() > n) {
            response = new ArrayList<>(response.subList(response.size() - n, response.size()));
        }
    }

    protected void onPrepare() {
    }

    protected void onStart() {
    }

    protected void onEnd() {
    }

    public String getCommandText() {
        return command;
    }

    /**
     * The PID as the PID maps key it: "01 0C" gives "C", "AT RV" gives "RV".
     */
    public String getPid() {
        // Without a space, the PID starts after two characters: "010C" gives "0C", which becomes
        // "C". Text that is not hex, such as "RV" or "0C 1", is returned unchanged.
        String compact = command.replace(" ", "");
        String pid = command.contains(" ") ? command.substring(command.indexOf(' ') + 1).trim()
                : compact.substring(Math.min(2, compact.length()));
        try {
            return Integer.toHexString(Integer.parseInt(pid, 16)).toUpperCase();
        } catch (NumberFormatException e) {
            return pid;
        }
    }

    public void markSupported() {
        supported = true;
    }

    /**
     * 1 ok, -1 bad, 0 neutral.
     */
    public int getResultStatus() {
        // Also 1 before any run, since error starts out null.
        if (error == null) {
            return 1;
        }
        return supported ? -1 : 0;
    }

    public String getResult() {
        return rawData;
    }

    /**
     * Subclasses override this with the decoded number and their fixed unit.
     */
    public String getFormattedResult() {
        return getResult();
    }

    protected String getResultText(Context context) {
        return getFormattedResult();
    }

    public String getFormattedResult(Context context) {
        // An error wins over any parsed value. Otherwise getResultText lets subclasses localize or
        // convert units.
        return error != null ? context.getString(error.getErrorCode()) : getResultText(context);
    }

    public String getName() {
        return command;
    }

    public int getNameResId() {
        // 0 means the command has no string resource.
        return 0;
    }

    public String getUnit() {
        return "";
    }

    protected String[] getSimulatedResponses() {
        // Replaces the first character with '4' to form a positive reply: "01 0D" gives "41 0D 00
        // 00".
        return new String[] {"4" + command.substring(1) + " 00 00"};
    }

    public InputStream getStream(int index) {
        String[] responses = getSimulatedResponses();
        // The modulo cycles through the replies for any non-negative index; a negative index gives
        // a negative remainder and falls outside the array.
        return new StringBufferInputStream(responses[index % responses.length]);
    }
}
