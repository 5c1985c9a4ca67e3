/*
 * Holds the one process-wide record of the current vehicle connection: its context, name, ECU
 * protocol and ECU array, plus the position of the active ECU. init creates the record and throws
 * IllegalStateException if a record already exists. reset clears it so that init can run again,
 * and getInstance returns null before init and after reset. getActiveEcu checks the array and the
 * position on each call and throws rather than return a missing ECU.
 */
package com.obmeren.obd.session;

import android.content.Context;

import com.obmeren.obd.sensor.EcuProtocol;
import com.obmeren.obd.util.Log2;

import java.util.HashMap;
import java.util.Map;

public class Session {
    private final static String TAG = Session.class.getSimpleName();

    private static Session instance = null;

    private Context context;
    private final String name;
    private final EcuProtocol protocol;
    private final Ecu[] ecus;
    private int activeEcuPosition;
    private Map<String, Boolean> ecuFlags;

    private Session(Context context, String name, EcuProtocol protocol, Ecu[] ecus) {
        this.context = context;
        this.name = name;
        this.protocol = protocol;
        this.ecus = ecus;

        this.ecuFlags = new HashMap<>();
    }

    /**
     * ecus must be non-null here, because its length is read below.
     */
    public static Session init(Context context, String name, EcuProtocol protocol, Ecu[] ecus, boolean firstConnection) {
        if (instance != null)
            throw new IllegalStateException("Session is already initialized");
        instance = new Session(context, name, protocol, ecus);

        if (ecus.length > 0 && ecus[0] != null) {
            instance.setActiveEcuPosition(0);
        }

        return instance;
    }

    /**
     * References obtained before reset still point to the old instance.
     */
    public static void reset() {
        instance = null;
    }

    public static Session getInstance() {
        return instance;
    }


    /**
     * No range check is done here; an out-of-range position is only rejected later, by
     * getActiveEcu.
     */
    public void setActiveEcuPosition(int ecuPosition) {
        activeEcuPosition = ecuPosition;
    }

    public Context getContext() {
        return context;
    }

    public EcuProtocol getProtocol() {
        return protocol;
    }

    /**
     * A null array gives an empty result; otherwise every element must be non-null, because
     * getName is called on each one.
     */
    public String[] getEcuNames() {
        String[] ecuNames;
        if (ecus == null) {
            ecuNames = new String[0];
        } else {
            ecuNames = new String[ecus.length];
            for (int i = 0; i < ecus.length; i++) {
                ecuNames[i] = ecus[i].getName();
            }
        }
        return ecuNames;
    }

    /**
     * Example: with three ECUs, position 3 logs the position and the length through Log2 and then
     * throws IndexOutOfBoundsException, while position 1 returns ecus[1].
     */
    public Ecu getActiveEcu() {
        if (ecus == null) {
            Log2.log(TAG + "#getActiveEcu(): ecuArray is null");
            throw new IllegalStateException("ecuArray is null");
        } else if (activeEcuPosition < 0 || activeEcuPosition >= ecus.length) {
            Log2.log(TAG + "#getActiveEcu(): activeEcuPosition=" + activeEcuPosition + "; ecuArray.length=" + ecus.length);
            throw new IndexOutOfBoundsException("activeEcuPosition=" + activeEcuPosition + "; ecuArray.length=" + ecus.length);
        } else {
            return ecus[activeEcuPosition];
        }
    }

    public int getActiveEcuPosition() {
        return activeEcuPosition;
    }

    @Override
    public String toString() {
        // Example: name "car", a protocol named P and two ECUs give "Session_car_P_2".
        return "Session" + "_" + name + "_" + protocol.getName() + "_" + ecus.length;
    }
}
