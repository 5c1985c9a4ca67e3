/*
 * Reads diagnostic codes and general vehicle data once for each binding of the OBD service. When
 * the service connects, onServiceBound removes rows left from an earlier run and hands ObdService
 * a fresh list of ResultPresenter jobs. Each job pairs a command with the shared handler and with
 * a StatusItemView that adds its row to either the DTC layout or the other-info layout. onStop
 * stops any running jobs before the base class unbinds.
 */
package com.obmeren.obd.gpobdscanner.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import com.obd.elm.carfix.R;
import com.obmeren.obd.gpobdscanner.adapter.StatusItemView;
import com.obmeren.obd.gpobdscanner.service.ResultPresenter;
import com.obmeren.obd.gpobdscanner.service.ObdService;
import com.obmeren.obd.command.control.DescribeProtocolCommand;
import com.obmeren.obd.commands.StoredDtcTest;
import com.obmeren.obd.commands.PendingDtcTest;
import com.obmeren.obd.commands.VinCommand;
import com.obmeren.obd.commands.GeneralInfoTest;

import java.util.ArrayList;
import java.util.List;

public class VehicleInfoActivity extends ObdActivity {

    /**
     * A single Handler, created with the activity on the main thread, is shared by all the
     * presenters.
     */
    private Handler handler = new Handler();
    private LinearLayout dtcLayout;
    private LinearLayout otherInfoLayout;

    private void initViews() {
        dtcLayout = findViewById(R.id.ll_dtc);
        otherInfoLayout = findViewById(R.id.ll_other_info);
    }

    /**
     * Builds new presenters on every call, so each binding runs a fresh set. The first two rows go
     * under dtcLayout and the last three under otherInfoLayout.
     */
    private List<ResultPresenter> createJobs() {
        List<ResultPresenter> jobs = new ArrayList<>();
        // DTC readers
        jobs.add(new ResultPresenter(new StoredDtcTest(), handler, new StatusItemView(getApplicationContext(), R.layout.item_main, dtcLayout)));
        jobs.add(new ResultPresenter(new PendingDtcTest(), handler, new StatusItemView(getApplicationContext(), R.layout.item_main, dtcLayout)));
        // Other vehicle info
        jobs.add(new ResultPresenter(new VinCommand(), handler, new StatusItemView(getApplicationContext(), R.layout.item_main, otherInfoLayout)));
        jobs.add(new ResultPresenter(new GeneralInfoTest(), handler, new StatusItemView(getApplicationContext(), R.layout.item_main, otherInfoLayout)));
        jobs.add(new ResultPresenter(new DescribeProtocolCommand(), handler, new StatusItemView(getApplicationContext(), R.layout.item_main, otherInfoLayout)));

        return jobs;
    }

    @Override
    protected void onServiceBound(ObdService obdService) {
        super.onServiceBound(obdService);
        // Removes rows from a previous binding, keeping only the first child of each layout.
        clearExtraViews(dtcLayout, otherInfoLayout);
        obdService.executeOnce(createJobs());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_info);

        initViews();

        loadAd();
    }

    @Override
    protected void onStop() {
        // obdService is used only while the connection is live, and this check has to come before
        // super.onStop, which unbinds and clears serviceBound.
        if (serviceBound) {
            obdService.stopJobs();
        }
        super.onStop();
    }
}
