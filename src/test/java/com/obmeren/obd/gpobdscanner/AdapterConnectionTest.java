/*
 * Drives the whole app against an ELM327 simulator loaded from a car properties file, over wifi to
 * a local socket and over a shadowed Bluetooth socket. connect clicks the main screen's connect
 * button and idles the looper until the status leaves its progress texts, then returns the final
 * status. The other helpers point the app at wifi and read DTC rows. @Before registers the bound
 * service and marks the app as not free, and @After resets the session and closes any listening
 * socket.
 */
package com.obmeren.obd.gpobdscanner;

import static com.obmeren.obd.gpobdscanner.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.ListPreference;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obd.elm.carfix.R;
import com.obmeren.obd.command.sensor.RpmCommand;
import com.obmeren.obd.gpobdscanner.activity.DtcActivity;
import com.obmeren.obd.gpobdscanner.activity.LiveDataActivity;
import com.obmeren.obd.gpobdscanner.activity.MainActivity;
import com.obmeren.obd.gpobdscanner.activity.SettingsActivity;
import com.obmeren.obd.gpobdscanner.connection.BluetoothConnector;
import com.obmeren.obd.gpobdscanner.preferences.PreferenceStore;
import com.obmeren.obd.resources.ResourceIds;
import com.obmeren.obd.sensor.EcuProtocol;
import com.obmeren.obd.session.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import elm327.Elm327;

@RunWith(RobolectricTestRunner.class)
public class AdapterConnectionTest {

    private Properties car;
    private ServerSocket adapter;

    @Before
    public void car() throws Exception {
        car = Elm327.load("stubs/elm327/car.properties");
        registerService();
        PreferenceStore.getInstance(app()).setFreeApp(false);
    }

    @After
    public void disconnect() throws Exception {
        Session.reset();
        if (adapter != null) {
            // Only the wifi test opens a listener, so in the other tests this stays null.
            adapter.close();
        }
    }

    private String connect() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent(app(), MainActivity.class));
        main.findViewById(R.id.btn_connect).performClick();
        final TextView status = (TextView) main.findViewById(R.id.tv_status);
        // The status passes through Connecting… and numbered Step texts, so waiting for anything
        // else catches both success and error messages.
        idleUntil(() -> !status.getText().toString().matches("Connecting…|Step \\d+…"));
        // The main screen must still be open, so the returned text is what it shows after the
        // attempt.
        assertFalse(main.isFinishing());
        return status.getText().toString();
    }

    private void useWifi(int port) {
        setPreference("connection_type_pref", "wifi");
        setPreference("pref_wifi_ip", "127.0.0.1");
        // The port is stored as a string, because setPreference writes every non-Boolean value
        // with String.valueOf.
        setPreference("pref_wifi_port", port);
    }

    private String subhead(DtcActivity dtc, int section) {
        // Reads the subhead of the section's second child.
        return text(((LinearLayout) dtc.findViewById(section)).getChildAt(1), R.id.tv_subhead);
    }

    @Test
    public void wifiFindsTheAdaptersProtocolAndShowsItsCodesAndValues() throws Exception {
        // Port 0 lets the system choose a free port, which getLocalPort then hands to the app.
        adapter = Elm327.listen(0, car);
        useWifi(adapter.getLocalPort());
        // The status names the protocol the adapter settled on and one ECU.
        assertEquals(app().getString(R.string.status_connected, "ISO 15765-4 (CAN 11/500)", 1), connect());
        assertEquals(EcuProtocol.ISO_15765_4_CAN, Session.getInstance().getProtocol());

        final DtcActivity dtc = launch(DtcActivity.class, new Intent(app(), DtcActivity.class));
        final LinearLayout permanent = (LinearLayout) dtc.findViewById(R.id.ll_dtc_permanent);
        // The permanent section gets its second child once its query returns, and the stored
        // section is read after that.
        idleUntil(() -> permanent.getChildCount() == 2);
        // A second stored code sits inside the first row's dtc_container. The two codes are
        // compared as a set, so their order does not matter.
        View stored = ((LinearLayout) dtc.findViewById(R.id.ll_dtc)).getChildAt(1);
        View second = ((LinearLayout) stored.findViewById(R.id.dtc_container)).getChildAt(0);
        assertEquals(new HashSet<>(java.util.Arrays.asList("P0133", "P0300")),
                new HashSet<>(java.util.Arrays.asList(text(stored, R.id.tv_title), text(second, R.id.tv_title))));
        assertEquals("P0420", text(permanent.getChildAt(1), R.id.tv_title));

        dtc.findViewById(R.id.btn_clean_dtc).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The success toast comes first and the sections are then refilled, so the test waits for
        // the permanent section again before reading all three subheads.
        idleUntil(() -> dtc.getString(R.string.toast_dtc_cleaned_success).equals(ShadowToast.getTextOfLatestToast()));
        idleUntil(() -> permanent.getChildCount() == 2);
        String noCodes = app().getString(ResourceIds.StringIds.no_trouble_codes_result);
        assertEquals(noCodes, subhead(dtc, R.id.ll_dtc));
        assertEquals(noCodes, subhead(dtc, R.id.ll_dtc_pending));
        assertEquals(noCodes, subhead(dtc, R.id.ll_dtc_permanent));

        // With the saved selection emptied, the test expects live data to open its parameter
        // dialog.
        PreferenceStore.getInstance(app()).setSelectedParamPositions("");
        LiveDataActivity live = Robolectric.buildActivity(LiveDataActivity.class, new Intent(app(), LiveDataActivity.class)).setup().get();
        Dialog dialog = parameterDialog();
        ListView list = (ListView) dialog.findViewById(R.id.lv_params);
        // Every row holding an RpmCommand is clicked, and the wait below expects a single
        // resulting row.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof RpmCommand) {
                shadowOf(list).performItemClick(i);
            }
        }
        dialog.findViewById(R.id.btn_ok).performClick();
        final LinearLayout rows = (LinearLayout) live.findViewById(R.id.ll_info);
        // The row can exist before its value arrives, so the wait also needs a non-empty subhead;
        // 1726 then comes from the car file's reply.
        idleUntil(() -> rows.getChildCount() == 1 && !text(rows.getChildAt(0), R.id.tv_subhead).isEmpty());
        assertEquals("1726" + app().getString(ResourceIds.StringIds.unit_rpm), text(rows.getChildAt(0), R.id.tv_subhead));
    }

    @Test
    public void bluetoothConnectsOnTheSecureStage() throws Exception {
        // The connect permission is granted and the device bonded so that the settings screen
        // lists it.
        shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        BluetoothDevice device = bluetooth.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(bluetooth).setBondedDevices(Collections.singleton(device));
        ListPreference devices = (ListPreference) Robolectric.buildActivity(SettingsActivity.class).setup().get()
                .findPreference("bluetooth_list_preference");
        assertEquals("00:11:22:33:44:55", devices.getEntryValues()[0]);
        // Selecting the first entry stores the device address the app will connect to.
        devices.setValue(devices.getEntryValues()[0].toString());

        // The shadow socket's streams are piped to the simulator thread, which reads what the app
        // writes and writes its replies back.
        final BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID());
        Thread elm = new Thread(() -> {
            try {
                new Elm327(car).serve(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
            } catch (Exception e) {
                // the pipe ends with the test
            }
        });
        // As a daemon, the still-blocked simulator thread cannot keep the test JVM running.
        elm.setDaemon(true);
        elm.start();

        long start = System.currentTimeMillis();
        assertEquals(app().getString(R.string.status_connected, "ISO 15765-4 (CAN 11/500)", 1), connect());
        // each stage waits 6 s for its check, so one stage means the secure one held
        assertTrue(System.currentTimeMillis() - start < 11000);
        assertEquals(EcuProtocol.ISO_15765_4_CAN, Session.getInstance().getProtocol());
        assertTrue(socket.isConnected());
    }

    @Test
    public void anInterruptedBluetoothConnectClosesItsSocketAndStops() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        final BluetoothDevice device = bluetooth.getRemoteDevice("00:11:22:33:44:55");
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID());
        // Both lists are written on the connecting thread and read here, hence the copy-on-write
        // lists.
        final List<Integer> steps = new CopyOnWriteArrayList<>();
        final List<Exception> ended = new CopyOnWriteArrayList<>();
        Thread connecting = new Thread(() -> {
            try {
                // Each stage number is reported through steps::add, and any exception, the
                // interrupt included, is kept in ended.
                BluetoothConnector.connect(device, steps::add);
            } catch (Exception e) {
                ended.add(e);
            }
        });
        connecting.start();
        // no adapter answers, so the secure stage is still waiting for its check
        Thread.sleep(1000);
        // Interrupting while the secure stage waits must end connect with InterruptedException and
        // no further stage.
        connecting.interrupt();
        // The bounded join keeps a hung connector from stalling the test.
        connecting.join(3000);

        // The list's text is the failure message, so an unexpected exception shows up in the
        // report.
        assertTrue(ended.toString(), ended.get(0) instanceof InterruptedException);
        assertEquals(Collections.singletonList(1), steps);
        assertFalse(socket.isConnected());
    }

    @Test
    public void connectionErrorsEndInTheirMessage() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // Until useWifi below, these attempts take the Bluetooth path; with Bluetooth off, the
        // attempt fails before any device is needed.
        assertEquals("Bluetooth is off", connect());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Bluetooth is on but no device was chosen in settings, so the attempt fails on the
        // missing selection.
        assertEquals("No Bluetooth device has been selected.", connect());

        // A socket opened and then closed frees a port that nothing listens on, so the wifi
        // connect fails.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        useWifi(closed.getLocalPort());
        assertEquals("Cannot connect to wifi device", connect());
    }
}
