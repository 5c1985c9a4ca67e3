/*
 * Runs one ObdQuery on a background thread each time loading starts and delivers the query object
 * as the result. In emulator mode the query reads a generated stream chosen by a random number
 * from 0 to 99 and writes to a stream that discards bytes. Otherwise both streams come from the
 * connection.
 */
package com.obmeren.obd.gpobdscanner.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.crashlytics.android.Crashlytics;
import com.obmeren.obd.core.commands.ObdCommand;
import com.obmeren.obd.commands.ObdQuery;
import com.obmeren.obd.gpobdscanner.activity.SettingsActivity;
import com.obmeren.obd.gpobdscanner.logging.Logger;
import com.obmeren.obd.gpobdscanner.service.Connection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Asynchronous loader that runs a single OBD query.
 */
public class ObdDataLoader extends AsyncTaskLoader<ObdQuery> {

    private static final String logTag = ObdDataLoader.class.getSimpleName();

    private Connection connection;

    public ObdDataLoader(Context context, Connection connection) {
        super(context);
        this.connection = connection;
    }

    private InputStream openInputStream(final ObdCommand obdCommand) throws IOException {
        final double randomNumber = 100 * Math.random();
        return SettingsActivity.isEmulatorModeEnabled(getContext())
                ? obdCommand.getStream((int) randomNumber)
                : connection.getInputStream();
    }

    /**
     * Writes are dropped in emulator mode because there is no device to receive them.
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
    public ObdQuery loadInBackground() {
        return readSingleResponse();
    }

    /**
     * Calling forceLoad on every start means no result is reused between starts.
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

    /**
     * Returns null only when constructing the query throws. If run fails, the query is still
     * returned after the error is logged and reported, so a non-null result does not prove the
     * query ran.
     */
    public ObdQuery readSingleResponse(){
        ObdQuery obdQuery = null;
        try {
            obdQuery = new ObdQuery();
            obdQuery.run(openInputStream(obdQuery), openOutputStream());

        } catch (Exception e) {
            Logger.error(logTag, e.getClass().getSimpleName() + " exception: " + e.getMessage());
            Crashlytics.logException(e);
        }
        return obdQuery;
    }

}
