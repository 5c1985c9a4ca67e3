/*
 * Renders one command as a row with its name, formatted result and a status icon, inflated from
 * the given layout with the container as its parent. createView stores the row's widgets in
 * fields, and refreshView later rewrites the subhead and icon through them. DtcGroupItemView and
 * DtcItemView extend it and reuse those fields.
 */
package com.obmeren.obd.gpobdscanner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obd.elm.carfix.R;
import com.obmeren.obd.core.commands.ObdCommand;

public class StatusItemView extends ItemView {

    protected Context context;
    protected TextView titleView;
    protected TextView subheadView;
    protected ImageView statusIcon;
    protected int statusRes;
    protected int layoutRes;
    protected LinearLayout container;

    public StatusItemView(Context context, int layoutRes, LinearLayout container) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.container = container;
    }

    /**
     * Inflates with attachToRoot false, so the caller adds the returned view to the container.
     * Each call replaces the stored widget references, so a single instance tracks only its latest
     * row.
     */
    public View createView(ObdCommand command) {
        View view = LayoutInflater.from(context).inflate(layoutRes, container, false);

        titleView = view.findViewById(R.id.tv_title);
        titleView.setText(command.getName());

        subheadView = view.findViewById(R.id.tv_subhead);
        subheadView.setText(command.getFormattedResult(context));

        // A result status of -1 selects the negative icon and 1 the positive icon. Any other
        // value, such as 0, selects the neutral icon.
        switch (command.getResultStatus()) {
            case -1:
                statusRes = R.drawable.layer_list_status_negative;
                break;
            case 1:
                statusRes = R.drawable.layer_list_status_positive;
                break;
            default:
                statusRes = R.drawable.layer_list_status_neutral;
                break;
        }

        statusIcon = view.findViewById(R.id.iv_status_icon);
        statusIcon.setImageResource(statusRes);

        return view;
    }

    @Override
    public LinearLayout getContainer() {
        return container;
    }

    @Override
    public void refreshView(ObdCommand command) {
        // Uses the widgets stored by createView, so createView must run first or these fields are
        // null.
        subheadView.setText(command.getFormattedResult(context));

        int statusRes;
        switch (command.getResultStatus()) {
            case -1:
                statusRes = R.drawable.layer_list_status_negative;
                break;
            case 1:
                statusRes = R.drawable.layer_list_status_positive;
                break;
            default:
                statusRes = R.drawable.layer_list_status_neutral;
                break;
        }
        statusIcon.setImageResource(statusRes);
    }
}
