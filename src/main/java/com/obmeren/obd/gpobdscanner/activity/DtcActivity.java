/*
 * Shows the stored, pending and permanent fault codes together with general adapter information,
 * and lets the user clear the codes. Each time ObdService binds, the four section layouts are
 * reset and a one-time batch of presenters is run, each pairing a test command with an item view
 * that writes into one section. The clear button only opens a confirmation dialog. Confirming runs
 * a single clear command, and its listener shows a toast on success or error, then resets and
 * reruns the same batch. All presenters share one Handler, and onStop stops service jobs while the
 * activity is bound.
 */
package com.obmeren.obd.gpobdscanner.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obd.elm.carfix.R;
import com.obmeren.obd.command.control.DescribeProtocolCommand;
import com.obmeren.obd.commands.GeneralInfoTest;
import com.obmeren.obd.commands.PendingDtcTest;
import com.obmeren.obd.commands.PermanentDtcTest;
import com.obmeren.obd.commands.MonitorTest;
import com.obmeren.obd.commands.ProtocolTest;
import com.obmeren.obd.commands.StoredDtcTest;
import com.obmeren.obd.command.control.VoltageCommand;
import com.obmeren.obd.core.commands.ObdCommand;
import com.obmeren.obd.command.control.ClearDtcCommand;
import com.obmeren.obd.gpobdscanner.adapter.DtcGroupItemView;
import com.obmeren.obd.gpobdscanner.adapter.StatusItemView;
import com.obmeren.obd.gpobdscanner.service.ObdService;
import com.obmeren.obd.gpobdscanner.service.ResultPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DtcActivity extends ObdActivity implements View.OnClickListener {

    private LinearLayout generalInfoLayout;
    private LinearLayout dtcLayout;
    private LinearLayout pendingLayout;
    private LinearLayout permanentLayout;
    private Button cleanButton;
    /**
     * Shared by every ResultPresenter built here. The no-argument constructor ties it to the
     * Looper of the thread that constructs the activity, which is the main thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dtc);

        // This looks up the section layouts and wires the clear button, and it
        // must run before anything uses those fields.
        initViews();
        loadAd();
    }

    @Override
    protected void onStop() {
        // obdService is only touched while serviceBound is true, so leaving the screen before
        // binding skips the stop call.
        if (serviceBound) {
            obdService.stopJobs();
        }

        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clean_dtc:
                // This only shows the confirmation dialog. Nothing is cleared
                // until the user confirms.
                showCleanDtcDialog();
                break;
        }
    }

    @Override
    protected void onServiceBound(ObdService obdService) {
        super.onServiceBound(obdService);

        // The same reset-then-run pair is repeated after a clear attempt, so the screen is rebuilt
        // the same way every time.
        clearExtraViews(generalInfoLayout, dtcLayout, pendingLayout, permanentLayout);
        obdService.executeOnce(buildTestItems());
    }

    private void initViews() {
        generalInfoLayout = findViewById(R.id.ll_dtc_general_info);
        dtcLayout = findViewById(R.id.ll_dtc);
        pendingLayout = findViewById(R.id.ll_dtc_pending);
        permanentLayout = findViewById(R.id.ll_dtc_permanent);
        cleanButton = findViewById(R.id.btn_clean_dtc);
        cleanButton.setOnClickListener(this);
    }

    /**
     * Builds new presenters and new item views on every call, because each item view keeps
     * references to the widgets it last created. The list order is the order handed to
     * executeOnce. Five general items go into generalInfoLayout with item_main rows, then stored,
     * pending and permanent codes each go into their own section.
     */
    private List<ResultPresenter> buildTestItems() {
        List<ResultPresenter> commands = new ArrayList<>();

        commands.add(new ResultPresenter(new GeneralInfoTest(), handler,
                new StatusItemView(getApplicationContext(), R.layout.item_main,
                        generalInfoLayout)));

        commands.add(new ResultPresenter(new ProtocolTest(), handler,
                new StatusItemView(getApplicationContext(), R.layout.item_main,
                        generalInfoLayout)));

        commands.add(new ResultPresenter(new VoltageCommand(), handler,
                new StatusItemView(getApplicationContext(), R.layout.item_main,
                        generalInfoLayout)));

        commands.add(new ResultPresenter(new DescribeProtocolCommand(), handler,
                new StatusItemView(getApplicationContext(), R.layout.item_main,
                        generalInfoLayout)));

        commands.add(new ResultPresenter(new MonitorTest(), handler,
                new StatusItemView(getApplicationContext(), R.layout.item_main,
                        generalInfoLayout)));

        // DtcGroupItemView casts its command to DtcTestItem, so only commands of that type can be
        // paired with it here.
        commands.add(new ResultPresenter(new StoredDtcTest(), handler,
                new DtcGroupItemView(getApplicationContext(), R.layout.item_dtc_container,
                        dtcLayout)));

        commands.add(new ResultPresenter(new PendingDtcTest(), handler,
                new DtcGroupItemView(getApplicationContext(), R.layout.item_dtc_container,
                        pendingLayout)));

        commands.add(new ResultPresenter(new PermanentDtcTest(), handler,
                new DtcGroupItemView(getApplicationContext(), R.layout.item_dtc_container,
                        permanentLayout)));

        return commands;
    }

    private void showCleanDtcDialog() {
        DialogInterface.OnClickListener onPositiveListener = new DialogInterface
                .OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearDtc();
            }
        };

        DialogInterface.OnClickListener onNegativeListener = new DialogInterface
                .OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };

        new AlertDialog.Builder(this).setTitle(R.string.before_clean_dtc_dialog_title)
                .setMessage(R.string.before_clean_dtc_dialog_message)
                .setPositiveButton(android.R.string.yes, onPositiveListener)
                .setNegativeButton(android.R.string.no, onNegativeListener).create().show();
    }

    /**
     * The clear command runs alone, with a ResultListener in place of an item view, so nothing is
     * drawn for it directly.
     */
    private void clearDtc() {
        ResultPresenter.ResultListener onCleanDtcListener = new ResultPresenter.ResultListener() {

            @Override
            public void onResult(ObdCommand result) {
                Toast.makeText(getApplicationContext(), R.string.toast_dtc_cleaned_success,
                        Toast.LENGTH_LONG).show();

                // The error path below repeats this reload, so after either outcome the sections
                // show codes read again from the vehicle.
                clearExtraViews(generalInfoLayout, dtcLayout, pendingLayout, permanentLayout);
                obdService.executeOnce(buildTestItems());
            }

            @Override
            public void onError(String errorMessage) {
                Toast.makeText(getApplicationContext(), R.string.toast_dtc_did_not_clean,
                        Toast.LENGTH_LONG).show();

                clearExtraViews(generalInfoLayout, dtcLayout, pendingLayout, permanentLayout);
                obdService.executeOnce(buildTestItems());
            }
        };

        // The activity's handler is passed so the listener's toasts and view changes happen on the
        // main thread.
        ResultPresenter resultPresenter = new ResultPresenter(new ClearDtcCommand(), this.handler,
                onCleanDtcListener);
        obdService.executeOnce(Collections.singletonList(resultPresenter));
    }
}
