/*
 * Picks the transport named in settings and wraps the resulting socket in a Connection. For
 * Bluetooth it checks the adapter and the saved device address, stops discovery, and delegates to
 * BluetoothConnector with an adapter that forwards progress steps. Connector failures become
 * ObdStateException; setup problems become ScannerStateException or CarStateException. For Wi-Fi
 * it opens a TCP socket to the configured address with a 5 s timeout and reports steps 1 and 2.
 * Interruption always reaches the caller as InterruptedException, and closeQuietly is also shared
 * with BluetoothConnector.
 */
package com.obmeren.obd.gpobdscanner.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obmeren.obd.util.AnalyticsEvent;
import com.obmeren.obd.util.EventDispatcher;
import com.obmeren.obd.gpobdscanner.activity.SettingsActivity;
import com.obmeren.obd.gpobdscanner.exceptions.CarStateException;
import com.obmeren.obd.gpobdscanner.exceptions.ElmStateException;
import com.obmeren.obd.gpobdscanner.exceptions.ObdStateException;
import com.obmeren.obd.gpobdscanner.exceptions.ScannerStateException;
import com.obmeren.obd.gpobdscanner.logging.Logger;
import com.obmeren.obd.gpobdscanner.service.Connection;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class ConnectionFactory {

    /**
     * Same shape as the listener interfaces of BluetoothConnector and ProtocolChooser; the
     * Bluetooth path bridges between them.
     */
    public interface ProgressListener {
        void onStep(int step) throws InterruptedException;
    }

    /**
     * Only the values "bluetooth" and "wifi" are accepted; any other setting throws
     * IllegalArgumentException before any connection is tried.
     */
    public static Connection createSocket(Context context, final ProgressListener listener) throws InterruptedException {
        String connectionType = SettingsActivity.getConnectionType(context);
        if (connectionType.equals("bluetooth")) {
            return new Connection(createBluetoothSocket(context, listener));
        } else if (connectionType.equals("wifi")) {
            return new Connection(createWifiSocket(context, listener));
        } else {
            throw new IllegalArgumentException("unknown connection type");
        }
    }

    private static BluetoothSocket createBluetoothSocket(Context context, final ProgressListener listener) throws InterruptedException {
        EventDispatcher.dispatch(new AnalyticsEvent("TRY_GET_BT_322").addParam("start_bt_connection", "start"));
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The default adapter is null on hardware without Bluetooth; a present but disabled
        // adapter gets the same ScannerStateException.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            EventDispatcher.dispatch(new AnalyticsEvent("TRY_GET_BT_322").addParam("start_bt_connection", "bluetooth is off"));
            throw new ScannerStateException("Bluetooth is off");
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The preference holds the address passed to getRemoteDevice; a missing or empty value is
        // rejected before any adapter call.
        String remoteDevice = prefs.getString("bluetooth_list_preference", null);
        if (remoteDevice == null || "".equals(remoteDevice)) {
            EventDispatcher.dispatch(new AnalyticsEvent("TRY_GET_BT_322").addParam("start_bt_connection", "bt device is not selected"));
            throw new CarStateException("No Bluetooth device has been selected.");
        }
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(remoteDevice);

        EventDispatcher.dispatch(new AnalyticsEvent("TRY_GET_BT_322").addParam("bt_device_name", device.getName()));

        Logger.debug("ConnectivityManager", "Stopping Bluetooth discovery.");
        // Stopping discovery first keeps an active device inquiry from competing with the RFCOMM
        // connect attempts.
        bluetoothAdapter.cancelDiscovery();

        Logger.debug("ConnectivityManager", "Starting bluetooth connection..");
        EventDispatcher.dispatch(new AnalyticsEvent("TRY_GET_BT_322").addParam("start_bt_connection", "got bt device"));

        BluetoothSocket socket;

        // The two listener interfaces are distinct types, so this adapter forwards each step
        // number unchanged.
        BluetoothConnector.ProgressListener adapterListener = new BluetoothConnector.ProgressListener() {
            @Override
            public void onStep(int step) throws InterruptedException {
                listener.onStep(step);
            }
        };

        try {
            socket = BluetoothConnector.connect(device, adapterListener);
            // Called only after connect succeeds, when the connector's executor exists.
            BluetoothConnector.shutdown();
        } catch (InterruptedException e) {
            // A fresh InterruptedException drops the original message but keeps the interruption
            // distinct from the ObdStateException mapping below.
            throw new InterruptedException();
        } catch (Exception e) {
            EventDispatcher.dispatch(new AnalyticsEvent("TRY_GET_BT_322").addParam("start_bt_connection", "getting bt socket error: " + e.getClass().getSimpleName()));
            // Every other failure, including the connector's IOException, is reduced to its
            // message inside an ObdStateException.
            throw new ObdStateException(e.getMessage());
        }

        EventDispatcher.dispatch(new AnalyticsEvent("TRY_GET_BT_322").addParam("start_bt_connection", "got bt socket"));

        return socket;
    }

    private static Socket createWifiSocket(Context context, final ProgressListener listener) throws InterruptedException {
        Logger.debug("ConnectivityManager", "Starting Wi-Fi connection..");
        EventDispatcher.dispatch(new AnalyticsEvent("TRY_GET_WIFI_322").addParam("wifi_connection", "start"));
        listener.onStep(1);
        Socket socket = null;
        String ip = SettingsActivity.getWifiIp(context);
        String port = SettingsActivity.getWifiPort(context);
        try {
            Logger.info("ConnectivityManager", "Try ip: " + ip);
            socket = new Socket();
            // Binding to null picks an ephemeral local port on any local address before the
            // connect.
            socket.bind(null);
            // The 5000 ms timeout bounds the connect; a timeout surfaces as an IOException and is
            // handled by the catch below.
            socket.connect(new InetSocketAddress(ip, Integer.parseInt(port)), 5000);
            Logger.debug("ConnectivityManager", "Wi-Fi connected");
            EventDispatcher.dispatch(new AnalyticsEvent("TRY_GET_WIFI_322").addParam("wifi_connection", "got socket"));
        } catch (IOException e) {
            Logger.warn("ConnectivityManager", "Exception is caught!");
            // Closes the half-opened socket before converting the failure into ElmStateException.
            closeQuietly(socket);
            EventDispatcher.dispatch(new AnalyticsEvent("TRY_GET_WIFI_322").addParam("wifi_connection", "IOException"));
            throw new ElmStateException("Cannot connect to wifi device");
        }

        // Step 2 is reported only after a successful connect.
        listener.onStep(2);
        return socket;
    }

    /** Closes a socket that failed to become the connection; null is skipped. */
    static void closeQuietly(Closeable socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // it is given up either way
            }
        }
    }


}
