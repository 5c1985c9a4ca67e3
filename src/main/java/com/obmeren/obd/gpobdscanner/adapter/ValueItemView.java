/*
 * Renders one command as a row with its name, result text and status icon, like StatusItemView.
 * The difference is that the free version shows a notice in place of the value. createView stores
 * the row's widgets, and refreshView rewrites the subhead and icon through them, so createView
 * must be called first. The free-version flag is read from PreferenceStore on every create and
 * refresh, so a change in that flag shows up at the next refresh.
 */
package com.obmeren.obd.gpobdscanner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obd.elm.carfix.R;
import com.obmeren.obd.gpobdscanner.preferences.PreferenceStore;
import com.obmeren.obd.core.commands.ObdCommand;

public class ValueItemView extends ItemView {

    protected Context context;
    protected TextView titleView;
    protected TextView subheadView;
    protected ImageView statusIcon;
    protected int statusRes;
    protected int layoutRes;
    protected LinearLayout container;

    public ValueItemView(Context context, int layoutRes, LinearLayout container) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.container = container;
    }

    @Override
    public View createView(ObdCommand command) {
        // Inflated with attachToRoot false, so adding the row to the container is left to the
        // caller.
        View view = LayoutInflater.from(context).inflate(layoutRes, container, false);

        titleView = view.findViewById(R.id.tv_title);
        titleView.setText(command.getName());

        subheadView = view.findViewById(R.id.tv_subhead);

        if (PreferenceStore.getInstance(context).isFreeApp()) {
            subheadView.setText(context.getString(R.string.value_is_available_in_full_version));
        } else {
            subheadView.setText(command.getFormattedResult(context));
        }

        // -1 gives the negative icon and 1 the positive icon. Any other status falls to neutral.
        // The icon still reflects the real status even when the value text is hidden.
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
        // Same gate as in createView, so a refresh never reveals the value in the free version.
        if (PreferenceStore.getInstance(context).isFreeApp()) {
            subheadView.setText(context.getString(R.string.value_is_available_in_full_version));
        } else {
            subheadView.setText(command.getFormattedResult(context));
        }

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
