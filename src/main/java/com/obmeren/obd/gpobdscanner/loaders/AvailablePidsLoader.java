/*
 * Loads, on a background thread, a map from PID code strings to whether the vehicle reports each
 * one as supported. Reading starts with PidReader00. Each further reader (20, 40, 60) runs only
 * when the merged map already marks its range key as supported, with a 100 ms pause between steps.
 * Each reader's result is merged into one map and sent to Answers as a custom event. In emulator
 * mode the commands read from a generated stream and write to a discarding stream instead of the
 * connection.
 */
package com.obmeren.obd.gpobdscanner.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.obmeren.obd.core.commands.ObdCommand;
import com.obmeren.obd.command.control.PidReader;
import com.obmeren.obd.command.control.PidReader00;
import com.obmeren.obd.command.control.PidReader20;
import com.obmeren.obd.command.control.PidReader40;
import com.obmeren.obd.command.control.PidReader60;
import com.obmeren.obd.gpobdscanner.activity.SettingsActivity;
import com.obmeren.obd.gpobdscanner.logging.Logger;
import com.obmeren.obd.gpobdscanner.service.Connection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Asynchronous loader for read available PIDs from ECU.
 */
public class AvailablePidsLoader extends AsyncTaskLoader<Map<String, Boolean>> {

    private static final String logTag = AvailablePidsLoader.class.getSimpleName();

    private Connection connection;

    public AvailablePidsLoader(Context context, Connection connection) {
        super(context);
        this.connection = connection;
    }

    private InputStream openInputStream(final ObdCommand pidReader) throws IOException {
        // Math.random returns a value in [0, 1), so the cast yields 0 to 99; for example, 0.537
        // gives 53. In emulator mode this number is passed to the command's getStream.
        final double randomNumber = 100 * Math.random();
        return SettingsActivity.isEmulatorModeEnabled(getContext())
                ? pidReader.getStream((int) randomNumber)
                : connection.getInputStream();
    }

    /**
     * Each map entry becomes one string attribute of a single custom event and is also logged
     * locally as key=value.
     */
    private void sendPidsToAnalytics(final String eventName, final Map<String, Boolean> mapPids) {
        final CustomEvent eventBuilder = new CustomEvent(eventName);
        for (Map.Entry<String, Boolean> entry : mapPids.entrySet()) {
            Logger.debug(logTag, entry.getKey() + "=" + entry.getValue());
            eventBuilder.putCustomAttribute(entry.getKey(), entry.getValue().toString());
        }
        Answers.getInstance().logCustom(eventBuilder);
    }

    /**
     * In emulator mode writes are dropped, so commands can send their requests without a device.
     */
    private OutputStream openOutputStream() throws IOException {
        return SettingsActivity.isEmulatorModeEnabled(getContext())
                ? new OutputStream() {
                    @Override
                    public void write(int oneByte) {
                        // dummy output stream
                    }
                }
                : connection.getOutputStream();
    }

    @Override
    public Map<String, Boolean> loadInBackground() {
        return readAvailablePids();
    }

    /**
     * Every start forces a fresh read instead of delivering a cached result.
     */
    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
    }

    public Map<String, Boolean> readAvailablePids(){
        // Filled step by step; if any step throws, the entries merged so far are still returned.
        Map<String, Boolean> map = new HashMap<>(150);
        try {
            PidReader mainCmd = new PidReader00();
            mainCmd.run(openInputStream(mainCmd), openOutputStream());
            map.putAll(mainCmd.getSupported());
            sendPidsToAnalytics("Available_PIDs_00", mainCmd.getSupported());
            Thread.sleep(100);

            // The containsKey check stops map.get from returning null for a missing key, which
            // unboxing would turn into a NullPointerException. The 00 reply must report 20 as
            // supported before that range is read.
            if (map.containsKey("20") && map.get("20")) {
                final PidReader20 pidReader20Cmd = new PidReader20();
                pidReader20Cmd.run(openInputStream(pidReader20Cmd), openOutputStream());
                map.putAll(pidReader20Cmd.getSupported());
                sendPidsToAnalytics("Available_PIDs_20", pidReader20Cmd.getSupported());
            }
            Thread.sleep(100);

            if (map.containsKey("40") && map.get("40")) {
                final PidReader40 pidReader40Cmd = new PidReader40();
                pidReader40Cmd.run(openInputStream(pidReader40Cmd), openOutputStream());
                map.putAll(pidReader40Cmd.getSupported());
                sendPidsToAnalytics("Available_PIDs_40", pidReader40Cmd.getSupported());
            }
            Thread.sleep(100);

            if (map.containsKey("60") && map.get("60")) {
                final PidReader60 pidReader60Cmd = new PidReader60();
                pidReader60Cmd.run(openInputStream(pidReader60Cmd), openOutputStream());
                map.putAll(pidReader60Cmd.getSupported());
                sendPidsToAnalytics("Available_PIDs_60", pidReader60Cmd.getSupported());
            }

        } catch (Exception e) {
            Logger.error(logTag, e.getClass().getSimpleName() + " exception: " + e.getMessage());
            Crashlytics.logException(e);
        }
        return map;
    }

}
