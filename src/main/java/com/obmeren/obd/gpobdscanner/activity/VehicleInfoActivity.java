package com.obmeren.obd.gpobdscanner.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import com.obd.elm.carfix.R;
import com.obmeren.obd.gpobdscanner.adapter.ItemViewAdapter;
import com.obmeren.obd.gpobdscanner.service.ObdCommandJob;
import com.obmeren.obd.gpobdscanner.service.ObdService;
import com.obmeren.obd.lib.commands.diagnostic.DiagnosticInfoCommand;
import com.obmeren.obd.lib.commands.diagnostic.DtcCommand;
import com.obmeren.obd.lib.commands.diagnostic.DtcDetailsCommand;
import com.obmeren.obd.lib.commands.info.VehicleInfoCommand;
import com.obmeren.obd.lib.commands.status.StatusCommand;

import java.util.ArrayList;
import java.util.List;

public class VehicleInfoActivity extends ObdActivity {

    private Handler handler = new Handler();
    private LinearLayout dtcLayout;
    private LinearLayout otherInfoLayout;

    private void initViews() {
        dtcLayout = (LinearLayout) findViewById(R.id.ll_dtc);
        otherInfoLayout = (LinearLayout) findViewById(R.id.ll_other_info);
    }

    /**
     * Each job gets its own adapter; DTC results go to dtcLayout and the other results to
     * otherInfoLayout.
     */
    private List<ObdCommandJob> createJobs() {
        List<ObdCommandJob> jobs = new ArrayList<>();
        // DTC readers
        jobs.add(new ObdCommandJob(new DtcCommand(), handler, new ItemViewAdapter(getApplicationContext(), R.layout.item_main, dtcLayout)));
        jobs.add(new ObdCommandJob(new DtcDetailsCommand(), handler, new ItemViewAdapter(getApplicationContext(), R.layout.item_main, dtcLayout)));
        // Other vehicle info
        jobs.add(new ObdCommandJob(new VehicleInfoCommand(), handler, new ItemViewAdapter(getApplicationContext(), R.layout.item_main, otherInfoLayout)));
        jobs.add(new ObdCommandJob(new StatusCommand(), handler, new ItemViewAdapter(getApplicationContext(), R.layout.item_main, otherInfoLayout)));
        jobs.add(new ObdCommandJob(new DiagnosticInfoCommand(), handler, new ItemViewAdapter(getApplicationContext(), R.layout.item_main, otherInfoLayout)));

        return jobs;
    }

    @Override
    protected void onServiceBound(ObdService obdService) {
        super.onServiceBound(obdService);
        // Clears results from an earlier binding before running the jobs again; bindings can recur
        // on each onStart.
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
        // Stops jobs before super.onStop unbinds the service.
        if (serviceBound) {
            obdService.stopJobs();
        }
        super.onStop();
    }
}
