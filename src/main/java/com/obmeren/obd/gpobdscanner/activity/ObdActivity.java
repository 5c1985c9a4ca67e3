/*
 * Base class for screens that talk to the OBD service. It binds ObdService in onStart, unbinds it
 * in onStop, and passes the service to subclasses through the onServiceBound hook once the binder
 * connects. bindRequested tracks the bind call itself, while serviceBound tracks the live
 * connection, and subclasses read serviceBound before using obdService. The class also provides a
 * single progress dialog, a helper that trims layouts back to their first child, a demo-mode
 * warning in onCreate for every screen except MainActivity, and an analytics event on each resume.
 */
package com.obmeren.obd.gpobdscanner.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.obd.elm.carfix.R;
import com.obmeren.obd.gpobdscanner.logging.Logger;
import com.obmeren.obd.gpobdscanner.preferences.PreferenceStore;
import com.obmeren.obd.gpobdscanner.service.ObdService;
import com.obmeren.obd.util.AnalyticsEvent;
import com.obmeren.obd.util.EventDispatcher;

public abstract class ObdActivity extends AdActivity {
    private static final String TAG = ObdActivity.class.getName();

    /**
     * Null whenever no progress dialog is up; only showProgress creates or clears it.
     */
    protected ProgressDialog progressDialog;
    /**
     * Assigned on connect and left in place on disconnect, so callers should check serviceBound
     * before using it.
     */
    protected ObdService obdService;
    protected boolean serviceBound;
    /** Set from bindService until unbindService, whether or not the connection has completed. */
    private boolean bindRequested;

    protected ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service){
            Logger.debug(TAG, name.toString() + " service is bound");
            serviceBound = true;
            // The binder is cast to ObdService.LocalBinder; a binder of any other type would throw
            // ClassCastException here.
            obdService = ((ObdService.LocalBinder) service).getService();
            // Subclasses start their work in this hook, which runs only after obdService has been
            // assigned.
            ObdActivity.this.onServiceBound(obdService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name){
            Logger.debug(TAG, name.toString() + " service is unbound");
            // Only the flag is cleared; obdService keeps its last reference.
            serviceBound = false;
        }
    };

    private void showDemoModeWarning() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_do_not_show_again_chb, null);
        final CheckBox checkBox = view.findViewById(R.id.chb);
        checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A checked box means "do not show again", so the stored flag is always the
                // inverse of the box.
                if (checkBox.isChecked()) {
                    PreferenceStore.getInstance(getApplicationContext()).setShowDemoModeWarning(false);
                } else {
                    PreferenceStore.getInstance(getApplicationContext()).setShowDemoModeWarning(true);
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.demo_mode_warning_dialog_title);
        builder.setMessage(R.string.demo_mode_warning_dialog_message);
        builder.setView(view);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {dialog.dismiss();}
        });
        builder.create().show();
    }

    protected void bindToObdService() {
        // The guard skips binding while a bind is already requested.
        if (!bindRequested) {
            Logger.debug(TAG, "Binding OBD service..");
            bindService(new Intent(this, ObdService.class), serviceConnection, Context.BIND_AUTO_CREATE);
            bindRequested = true;
        }
    }

    private void unbindObdService() {
        if (bindRequested) {
            Logger.debug(TAG, "Unbinding OBD service..");
            // Android throws from unbindService for a connection that was never bound, which is
            // why this call is guarded by bindRequested.
            unbindService(serviceConnection);
            bindRequested = false;
            // Cleared by hand because Android does not call onServiceDisconnected for a deliberate
            // unbind.
            serviceBound = false;
        }
    }

    protected void onServiceBound(ObdService obdService) {}

    /**
     * Null groups are skipped, and in every other group each child after the first is removed; a
     * group with 4 children gets removeViews(1, 3), which drops indices 1 to 3.
     */
    protected void clearExtraViews (ViewGroup... viewGroups) {
        for (ViewGroup vg : viewGroups) {
            if (vg != null)
                if(vg.getChildCount() > 1) {
                    vg.removeViews(1, vg.getChildCount() - 1);
                }
        }
    }

    /**
     * A dialog is created only when show is true and none exists; any other call dismisses the
     * current dialog, if there is one, and drops it.
     */
    protected void showProgress(boolean show) {
        if (show && progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getString(R.string.txt_loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When emulator mode is on, the warning appears on every screen except MainActivity until
        // the user ticks the checkbox in the dialog.
        if (!(this instanceof MainActivity)
                && SettingsActivity.isEmulatorModeEnabled(getApplicationContext())) {
            if (PreferenceStore.getInstance(getApplicationContext()).isShowDemoModeWarning()) {
                showDemoModeWarning();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventDispatcher.dispatch(new AnalyticsEvent("Activity")
                .addParam("onResume", getClass().getSimpleName()));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The bind is requested each time the screen starts and released in onStop, so the
        // connection lives only between those two callbacks.
        bindToObdService();
    }

    @Override
    protected void onStop() {
        // Unbinding happens before super.onStop, so subclasses that override onStop and check
        // serviceBound first still see the live connection.
        unbindObdService();
        super.onStop();
    }
}
