/*
 * Shows the vehicle's monitor test results, read once each time the service binds. On binding,
 * both row containers are cleared and a single MonitorStatusCommand is run once. Its result
 * reaches testsCallback, which adds a row per continuous monitor and then a row per non-continuous
 * monitor. A DummyResponse while reading the non-continuous monitors, or any command error, hides
 * the scroll view and shows the error text instead. onStop stops the service jobs.
 */
package com.obmeren.obd.gpobdscanner.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.obd.elm.carfix.R;
import com.obmeren.obd.core.commands.ObdCommand;
import com.obmeren.obd.commands.BaseMonitorStatusCommand;
import com.obmeren.obd.commands.MonitorStatusCommand;
import com.obmeren.obd.response.DummyResponse;
import com.obmeren.obd.gpobdscanner.adapter.MonitorItemView;
import com.obmeren.obd.gpobdscanner.service.ObdService;
import com.obmeren.obd.gpobdscanner.service.ResultPresenter;
import com.obmeren.obd.gpobdscanner.logging.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MonitorTestsActivity extends ObdActivity {
    /**
     * Row containers for the two monitor groups, assigned in initViews.
     */
    private LinearLayout continuousTestsLayout;
    private LinearLayout nonContinuousTestsLayout;
    /**
     * Runs once per MonitorStatusCommand result and appends rows. Any old rows must be cleared
     * first, which onServiceBound does.
     */
    private ResultPresenter.ResultListener testsCallback = new ResultPresenter.ResultListener() {
        @Override
        public void onResult(ObdCommand rawCommand) {
            Logger.debug("MonitorTestsActivity", rawCommand.getResult());
            // The cast assumes the only task sent is a MonitorStatusCommand, as createTasks
            // below builds.
            BaseMonitorStatusCommand command = (BaseMonitorStatusCommand)rawCommand;
            List<BaseMonitorStatusCommand.MonitorTestResult> continuousTests = command.getContinuousMonitors(MonitorTestsActivity.this.getApplicationContext());
            Iterator<BaseMonitorStatusCommand.MonitorTestResult> iterator = continuousTests.iterator();

            View item;
            while(iterator.hasNext()) {
                BaseMonitorStatusCommand.MonitorTestResult monitorTestResult = iterator.next();
                // The row is built against its container and then added explicitly, once per
                // monitor.
                item = new MonitorItemView(MonitorTestsActivity.this.getApplicationContext(), R.layout.item_main, MonitorTestsActivity.this.continuousTestsLayout).createView(monitorTestResult);
                MonitorTestsActivity.this.continuousTestsLayout.addView(item);
            }

            // Continuous rows are already added at this point, so if the read below throws they
            // stay in the hidden scroll view.
            try {
                List<BaseMonitorStatusCommand.MonitorTestResult> nonContinuousTests = command.getNonContinuousMonitors(MonitorTestsActivity.this.getApplicationContext());
                Iterator<BaseMonitorStatusCommand.MonitorTestResult> nonContinuousIterator = nonContinuousTests.iterator();

                while(nonContinuousIterator.hasNext()) {
                    BaseMonitorStatusCommand.MonitorTestResult diagnosticReadyInfo = nonContinuousIterator.next();
                    View testView = new MonitorItemView(MonitorTestsActivity.this.getApplicationContext(), R.layout.item_main, MonitorTestsActivity.this.nonContinuousTestsLayout).createView(diagnosticReadyInfo);
                    MonitorTestsActivity.this.nonContinuousTestsLayout.addView(testView);
                }
            } catch (DummyResponse e) {
                Logger.error("MonitorTestsActivity", "Read protocol exception.", e);
                // Hiding the scroll view and showing the error text replaces all results,
                // including the continuous rows already added.
                MonitorTestsActivity.this.findViewById(R.id.parent_scroll_view).setVisibility(View.GONE);
                MonitorTestsActivity.this.findViewById(R.id.tv_tests_error).setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onError(String error) {
            // The error string is ignored; every failure shows the same error view.
            MonitorTestsActivity.this.findViewById(R.id.parent_scroll_view).setVisibility(View.GONE);
            MonitorTestsActivity.this.findViewById(R.id.tv_tests_error).setVisibility(View.VISIBLE);
        }
    };

    private void initViews() {
        this.continuousTestsLayout = this.findViewById(R.id.ll_continuous_tests);
        this.nonContinuousTestsLayout = this.findViewById(R.id.ll_noncontinuous_tests);
    }

    /**
     * This only builds the single task list. A new Handler is created on the
     * calling thread for posting the result.
     */
    private List<ResultPresenter> createTasks() {
        ArrayList<ResultPresenter> tasks = new ArrayList<>();
        tasks.add(new ResultPresenter(new MonitorStatusCommand(), new Handler(), this.testsCallback));
        return tasks;
    }

    @Override
    protected void onServiceBound(ObdService service) {
        // Clearing both containers before the run keeps a repeated binding from stacking duplicate
        // rows.
        this.clearExtraViews(this.continuousTestsLayout, this.nonContinuousTestsLayout);
        service.executeOnce(this.createTasks());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_monitor_tests);
        // Layouts are assigned before binding so the callback and the clearing step have
        // containers to use.
        this.initViews();
        this.bindToObdService();
    }

    @Override
    protected void onStop() {
        if(this.serviceBound) {
            // Stops any job still running once the activity is stopped, but only when a service is
            // bound.
            this.obdService.stopJobs();
        }

        super.onStop();
    }


}
