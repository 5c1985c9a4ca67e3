/*
 * Asks the adapter which protocol it uses with "AT DP" and treats the reply as plain text, so both
 * result methods return getResult unchanged. getStream ignores its index, so every simulated read
 * gives the same fixed protocol description.
 */
package com.obmeren.obd.command.control;

import android.content.Context;

import com.obmeren.obd.sensor.Pid;

import java.io.InputStream;
import java.io.StringBufferInputStream;

public class DescribeProtocolCommand extends AtCommand {

    public DescribeProtocolCommand() { super("AT DP"); }

    @Override
    public InputStream getStream(int ignore) {
        return new StringBufferInputStream("ISO 14230-4 (KWP FAST)");
    }

    @Override
    protected String getResultText(Context context) {
        return getResult();
    }

    @Override
    public String getFormattedResult() {
        return getResult();
    }

    @Override
    public String getName() {
        return Pid.DESCRIBE_PROTOCOL.getName();
    }

    @Override
    public int getNameResId() {
        return Pid.DESCRIBE_PROTOCOL.getResourceId();
    }

}
