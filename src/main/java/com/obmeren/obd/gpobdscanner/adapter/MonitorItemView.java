/*
 * Builds one row for a monitor test result. The title comes from the result's name, and the icon
 * and subhead text come from a three-way status. It is not an ItemView and offers no refresh. Its
 * fields keep the widgets of the most recently built row.
 */
package com.obmeren.obd.gpobdscanner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obd.elm.carfix.R;
import com.obmeren.obd.commands.BaseMonitorStatusCommand.MonitorTestResult;

public class MonitorItemView {

    protected Context context;
    protected TextView titleView;
    protected TextView subheadView;
    protected ImageView statusIcon;
    protected int layoutRes;
    protected LinearLayout container;

    public MonitorItemView(Context context, int layoutRes, LinearLayout container) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.container = container;
    }

    public View createView(MonitorTestResult result) {
        View view = LayoutInflater.from(context).inflate(layoutRes, container, false);

        titleView = view.findViewById(R.id.tv_title);
        titleView.setText(result.getName());

        int statusRes;
        int textRes;
        int status;

        // 1 = completed, -1 = not completed, 0 = not supported
        if (result.isIncomplete()) {
            status = result.isComplete() ? 1 : -1;
        } else {
            status = 0;
        }

        switch (status) {
            case -1:
                statusRes = R.drawable.layer_list_status_negative;
                textRes = R.string.monitor_tests_result_not_completed;
                break;
            case 1:
                statusRes = R.drawable.layer_list_status_positive;
                textRes = R.string.monitor_tests_result_completed;
                break;
            default:
                statusRes = R.drawable.layer_list_status_neutral;
                textRes = R.string.monitor_tests_result_not_supported;
                break;
        }

        statusIcon = view.findViewById(R.id.iv_status_icon);
        statusIcon.setImageResource(statusRes);

        subheadView = view.findViewById(R.id.tv_subhead);
        subheadView.setText(context.getString(textRes));

        return view;
    }
}
