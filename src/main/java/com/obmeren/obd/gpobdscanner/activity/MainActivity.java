/*
 * Home screen that sends its buttons to the other screens and the menu, and builds a vehicle
 * session on a worker thread. connect starts the thread. connectVehicle opens and resets the
 * adapter and detects a protocol, skipping all of this in emulator mode. It then matches the
 * adapter's protocol description, counts ECUs from the 0100 reply and installs a new Session in
 * App. send routes each command either to the adapter streams or to the command's own simulated
 * reply. Status text returns to the UI thread through the Handler that showStatus posts to.
 */
package com.obmeren.obd.gpobdscanner.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.obd.elm.carfix.R;
import com.obmeren.obd.command.control.DescribeProtocolCommand;
import com.obmeren.obd.command.control.ElmResetCommand;
import com.obmeren.obd.command.control.GetPidsCommand;
import com.obmeren.obd.core.commands.ObdCommand;
import com.obmeren.obd.gpobdscanner.App;
import com.obmeren.obd.gpobdscanner.connection.ConnectionFactory;
import com.obmeren.obd.gpobdscanner.connection.ProtocolChooser;
import com.obmeren.obd.gpobdscanner.dialogs.Dialogs;
import com.obmeren.obd.gpobdscanner.logging.Logger;
import com.obmeren.obd.gpobdscanner.preferences.PreferenceStore;
import com.obmeren.obd.gpobdscanner.service.Connection;
import com.obmeren.obd.gpobdscanner.service.ObdService;
import com.obmeren.obd.response.ResponseBase;
import com.obmeren.obd.sensor.EcuProtocol;
import com.obmeren.obd.session.Ecu;
import com.obmeren.obd.session.Session;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The hub: connects to the adapter and opens the screens.
 */
public class MainActivity extends ObdActivity implements Dialogs.MenuListener, View.OnClickListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    private static final int NOTIFICATION_ID = 1;

    /**
     * Created while the activity is constructed on the UI thread, so its posts run on the main
     * looper; the connect worker uses it to update views.
     */
    private final Handler handler = new Handler();
    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        statusView = (TextView) findViewById(R.id.tv_status);
        for (int id : new int[] {R.id.btn_connect, R.id.btn_dtc, R.id.btn_live_data, R.id.btn_freeze_frame,
                R.id.btn_monitor_tests, R.id.btn_settings, R.id.btn_menu}) {
            findViewById(id).setOnClickListener(this);
        }
        loadAd();

        // The flag is set right after the guide opens, so later launches skip it however the
        // dialog was closed.
        if (!PreferenceStore.getInstance(getApplicationContext()).isIntroShowed()) {
            Dialogs.showUserGuide(this);
            PreferenceStore.getInstance(getApplicationContext()).setIntroShowed(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_connect:
                connect();
                break;
            case R.id.btn_dtc:
                startActivity(new Intent(this, DtcActivity.class));
                break;
            case R.id.btn_live_data:
                startActivity(new Intent(this, LiveDataActivity.class));
                break;
            case R.id.btn_freeze_frame:
                startActivity(new Intent(this, FreezeFrameActivity.class));
                break;
            case R.id.btn_monitor_tests:
                startActivity(new Intent(this, MonitorTestsActivity.class));
                break;
            case R.id.btn_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.btn_menu:
                Dialogs.showMainMenu(this, this);
                break;
        }
    }

    @Override
    public void onMenuItemSelected(int menuId) {
        switch (menuId) {
            case R.id.main_menu_full_report:
                startActivity(new Intent(this, VehicleInfoActivity.class));
                break;
            case R.id.main_menu_ecu:
                final Session session = Session.getInstance();
                // Without a session the dialog has no rows, so the listener that uses the null
                // session can never be called.
                String[] names = session == null ? new String[0] : session.getEcuNames();
                new AlertDialog.Builder(this).setTitle(R.string.main_menu_ecu_dialog_title)
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                session.setActiveEcuPosition(which);
                            }
                        }).create().show();
                break;
            case R.id.main_menu_exit:
                // obdService and serviceBound come from ObdActivity; the connection is closed only
                // while the service is bound.
                if (serviceBound) {
                    obdService.closeConnection();
                }
                // Clears both the static session and App's reference before the activity ends.
                Session.reset();
                App.setSession(null);
                finish();
                break;
        }
    }

    private void showStatus(final String text) {
        // Views may only be changed on the UI thread, so text from the connect worker is posted
        // through the handler instead of being set directly.
        handler.post(new Runnable() {
            @Override
            public void run() {
                statusView.setText(text);
            }
        });
    }

    private void showStep(int step) {
        // Fills the step number into the connect-step string; for example, step 2 shows that
        // string with 2 in it.
        showStatus(getString(R.string.txt_connect_step, step));
    }

    /**
     * Connects off the UI thread; every failure ends in its message on the status text.
     */
    private void connect() {
        // Still on the UI thread here, so the text is set directly before the worker starts.
        statusView.setText(R.string.status_connecting);
        final Context context = getApplicationContext();
        // The service is read once and the worker uses this copy; connectVehicle skips the service
        // calls when it is null.
        final ObdService service = obdService;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A normal run returns either the connected status or the no-protocol message,
                    // and both are shown the same way.
                    showStatus(connectVehicle(context, service));
                } catch (IllegalStateException | IllegalArgumentException | IOException e) {
                    Logger.error(TAG, "Connection failed", e);
                    showStatus(e.getMessage());
                } catch (InterruptedException e) {
                    // Restores the interrupt flag; an interrupted connect shows no status.
                    Thread.currentThread().interrupt();
                }
            }
        }).start();
    }

    private String connectVehicle(Context context, ObdService service) throws IOException, InterruptedException {
        boolean emulator = SettingsActivity.isEmulatorModeEnabled(context);
        Connection connection = null;
        InputStream in = null;
        OutputStream out = null;
        // In emulator mode connection, in and out stay null, and send answers each command from
        // its simulated reply.
        if (!emulator) {
            connection = ConnectionFactory.createSocket(context, new ConnectionFactory.ProgressListener() {
                @Override
                public void onStep(int step) {
                    showStep(step);
                }
            });
            in = connection.getInputStream();
            out = connection.getOutputStream();
            // The reset runs on the new streams before protocol detection.
            new ElmResetCommand().run(in, out);
            if (!ProtocolChooser.detectProtocol(in, out, new ProtocolChooser.ProgressListener() {
                @Override
                public void onStep(int step) {
                    // Detection steps are shown one higher than reported, so detection step 1
                    // appears as step 2.
                    showStep(step + 1);
                }
            }, "detect_protocol")) {
                // A failed detection closes the socket before returning, so no connection stays
                // open.
                connection.close();
                return getString(R.string.status_no_protocol);
            }
        }

        DescribeProtocolCommand describe = new DescribeProtocolCommand();
        send(describe, in, out);
        EcuProtocol protocol = null;
        // Whitespace is removed and case ignored on both sides, so "ISO 14230-4 (KWP FAST)" and
        // "ISO14230-4(KWPFAST)" both match ISO_14230_4_KWP_FAST; no match leaves protocol null.
        for (EcuProtocol candidate : EcuProtocol.values()) {
            if (candidate.getName().replaceAll("\\s", "").equalsIgnoreCase(describe.getResult().replaceAll("\\s", ""))) {
                protocol = candidate;
            }
        }
        if (protocol == null) {
            // connection is null in emulator mode, hence the check.
            if (connection != null) {
                connection.close();
            }
            return getString(R.string.status_no_protocol);
        }

        GetPidsCommand pids = new GetPidsCommand("0100");
        send(pids, in, out);
        List<Ecu> ecus = new ArrayList<>();
        // Each reply line starting with 41 counts as one ECU, named ECU 1, ECU 2 and so on in line
        // order; a reply with no such line gives an empty array.
        for (String line : pids.getResult().split("[\r\n]+")) {
            if (line.trim().startsWith("41")) {
                ecus.add(new Ecu("ECU " + (ecus.size() + 1)));
            }
        }

        // Demo sessions are named demo; otherwise the name is the connection type from settings,
        // which is also compared with wifi for the notification below.
        String name = emulator ? "demo" : SettingsActivity.getConnectionType(context);
        // Any earlier session is reset before the new one is created and handed to App.
        Session.reset();
        App.setSession(Session.init(context, name, protocol, ecus.toArray(new Ecu[0]), true));
        String status = getString(R.string.status_connected, protocol.getName(), ecus.size());
        if (service != null) {
            // Hands the live connection, or null in emulator mode, to the service and posts the
            // connected notification; its last flag is true only for a real connection whose type
            // is not wifi.
            service.setConnection(connection);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID,
                    service.buildNotification(getString(R.string.notification_title), status,
                            R.drawable.ic_notification, true, connection != null && !"wifi".equals(name)));
        }
        return status;
    }

    /**
     * Runs a command on the adapter, or on its own simulated reply in demo mode.
     */
    private void send(ObdCommand command, InputStream in, OutputStream out) throws IOException {
        try {
            // A null input stream means emulator mode: the command reads getStream(0) and writes
            // its request into an output stream that discards every byte.
            if (in == null) {
                command.run(command.getStream(0), new OutputStream() {
                    @Override
                    public void write(int b) {
                    }
                });
            } else {
                command.run(in, out);
            }
        } catch (ResponseBase e) {
            // Error replies arrive as ResponseBase; rewrapping them as IOException lets connect
            // log them and show their message.
            throw new IOException(e.getMessage());
        }
    }
}
